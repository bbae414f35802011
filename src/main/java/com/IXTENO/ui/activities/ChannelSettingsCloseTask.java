/*
 * On reset, starts a background save of the channel settings if the activity has finished
 * initializing, then finishes the activity without waiting for that save.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.ui.PanelCallbacks;

final class ChannelSettingsCloseTask extends PanelCallbacks {
  final ChannelSettingsActivity activity;

  ChannelSettingsCloseTask(ChannelSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReset() {
    if (activity.initialized) {
      AutoMonitor.start(new SaveChangesCallback(this));
    }
    activity.finish();
  }
}
