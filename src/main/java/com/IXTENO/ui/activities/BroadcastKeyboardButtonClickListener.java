/*
 * Logs the tap and then flips the broadcast screen's input mode. When emoticonPickerShown is true
 * it switches with false; otherwise it switches with true.
 */
package com.IXTENO.ui.activities;

import android.view.View;

/**
 Toggles the emoticon picker when the keyboard button is clicked
 */
final class BroadcastKeyboardButtonClickListener implements View.OnClickListener {
    final BroadcastActivity activity;
    BroadcastKeyboardButtonClickListener(BroadcastActivity broadcastActivity) {
        activity = broadcastActivity;
    }
    @Override
    public final void onClick(View view) {
        com.IXTENO.BbmLog.logGestureEvent("mKeyboardButton Clicked", BroadcastActivity.class);
        if(activity.emoticonPickerShown) {
            BroadcastActivity.switchInputMode(activity, false);
        } else {
            BroadcastActivity.switchInputMode(activity, true);
        }
    }
}
