/*
 * Finishes the channel stats activity whenever the panel callbacks report a reset, and does no
 * other work.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class ChannelStatsCloseTask extends PanelCallbacks {
  final ChannelStatsActivity activity;

  ChannelStatsCloseTask(ChannelStatsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReset() {
    activity.finish();
  }
}
