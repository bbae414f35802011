/*
 * Receives an emoticon chosen in the broadcast screen's picker, inserts its text into the message
 * field, then calls switchInputMode with false to leave picker mode.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.EmoticonPicker;
import com.IXTENO.ui.StringListener;

final class BroadcastEmoticonListener implements StringListener {
  final BroadcastActivity activity;

  BroadcastEmoticonListener(BroadcastActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSelected(String emoticon) {
    // With no message field the emoticon is dropped, but picker mode is still left below.
    if (activity.messageField != null) {
      EmoticonPicker.insertEmoticonText(activity.messageField, emoticon);
    }
    BroadcastActivity.switchInputMode(activity, false);
  }

}
