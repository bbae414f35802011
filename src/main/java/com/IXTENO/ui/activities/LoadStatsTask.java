/*
 * Fetches stats for the activity's channel and selected period and stores them on the activity
 * even while they are still loading. Once their state is no longer MAYBE, it refreshes the
 * percentage and join-method views and reports done.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.TriState;

final class LoadStatsTask extends AutoMonitor {
  final ChannelStatsActivity activity;

  LoadStatsTask(ChannelStatsActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final boolean launchInAppUpgrade() {
    activity.statsData = activity.client.getChannelStats(ChannelStatsRequester.buildChannelStatsJson(activity.getChannelUri(), activity.selectedPeriod));
    boolean finished;
    if (activity.statsData.state == TriState.MAYBE) {
      finished = false;
    } else {
      ChannelStatsActivity.showStatsPercentages(activity);
      ChannelStatsActivity.showJoinMethods(activity);
      finished = true;
    }
    return finished;
  }
}
