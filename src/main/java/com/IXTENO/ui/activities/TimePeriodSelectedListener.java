/*
 * Maps a chosen spinner position to ChannelStatsActivity.periods, stores the result as
 * selectedPeriod and restarts the stats refresher.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.SpinnerSelectionListener;

final class TimePeriodSelectedListener implements SpinnerSelectionListener {
  final ChannelStatsActivity activity;

  TimePeriodSelectedListener(ChannelStatsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemChosen(int position) {
    // Positions above 4 are only logged and change nothing. Position 2, for example, selects
    // periods[2].
    if (position > 4) {
      BbmLog.logError(new IndexOutOfBoundsException("time period spinner position out of range"));
    } else {
      activity.selectedPeriod = ChannelStatsActivity.periods[position];
      activity.statsRefresher.start();
    }
  }
}
