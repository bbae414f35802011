/*
 * Polled as a condition. It answers false while the activity's channel value is still MAYBE. Once
 * that value is known, it saves the channel settings from it and answers true.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.Condition;
import com.IXTENO.util.TriState;

final class SaveChangesCallback implements Condition {
  final ChannelSettingsCloseTask task;

  SaveChangesCallback(ChannelSettingsCloseTask task) {
    this.task = task;
  }

  @Override
  public final boolean check() {
    boolean ok;
    if (task.activity.channelListener.getValue().triState == TriState.MAYBE) {
      ok = false;
    } else {
      ChannelSettingsActivity.saveChannelSettings(task.activity, task.activity.channelListener.getValue());
      ok = true;
    }
    return ok;
  }
}
