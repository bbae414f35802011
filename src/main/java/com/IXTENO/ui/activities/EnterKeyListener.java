/*
 * Sends the trimmed input as a comment when Enter is released and the text is not blank. It always
 * lets the key event continue.
 */
package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.View;

import com.IXTENO.util.StringUtil;

/**
 Listen for the on Enter key click event and submit the message
 */
final class EnterKeyListener implements View.OnKeyListener {
    final ViewChannelPostActivity activity;
    EnterKeyListener(ViewChannelPostActivity viewChannelPostActivity) {
        activity = viewChannelPostActivity;
    }
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        com.IXTENO.BbmLog.logGestureEvent("mOnKeyListener onKey", ViewChannelPostActivity.class);
        // Only the key-up of Enter counts, so one press sends once and not on both down and up.
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            String message = activity.messageInput.getText().toString().trim();
            if (!StringUtil.isBlank(message)) {
                ViewChannelPostActivity.sendComment(activity, message);
            }
        }
        // The method always returns false, so the view's own Enter handling still runs, even after
        // a comment is sent.
        return false;
    }
}
