/*
 * Handles taps on the broadcast screen's emoticon button. It logs the gesture, then passes the
 * opposite of activity.emoticonPickerShown to BroadcastActivity.switchInputMode, so each tap
 * toggles between the picker and the text input.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class BroadcastEmoticonButtonListener implements View.OnClickListener {
  final BroadcastActivity activity;

  BroadcastEmoticonButtonListener(BroadcastActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    final String logMessage = "mEmoticonButton Clicked";
    BbmLog.logGestureEvent(logMessage, BroadcastActivity.class);
    // This flips the current emoticonPickerShown state through switchInputMode.
    if (activity.emoticonPickerShown) {
      BroadcastActivity.switchInputMode(activity, false);
    } else {
      BroadcastActivity.switchInputMode(activity, true);
    }
  }

}
