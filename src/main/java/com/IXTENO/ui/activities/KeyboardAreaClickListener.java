/*
 * Logs the tap, hides the emoticon picker and then makes emoticonArea visible, in that order.
 */
package com.IXTENO.ui.activities;

import android.view.View;

/**
 Handles clicks on the keyboard button area
 */
final class KeyboardAreaClickListener implements View.OnClickListener {
    final BroadcastActivity activity;
    KeyboardAreaClickListener(BroadcastActivity broadcastActivity) {
        activity = broadcastActivity;
    }
    @Override
    public final void onClick(View view) {
        com.IXTENO.BbmLog.logGestureEvent("mKeyboardButtonArea Clicked", BroadcastActivity.class);
        activity.hideEmoticonPicker();
        activity.emoticonArea.setVisibility(View.VISIBLE);
    }
}
