/*
 * Turns the Enter key on the message input into a send: on key up the conversation is marked read
 * and then sendMessage runs.
 */
package com.IXTENO.ui.activities;

import android.view.KeyEvent;
import android.view.View;

import com.IXTENO.BbmLog;

final class SendKeyListener implements View.OnKeyListener {
    final ConversationActivity activity;

    SendKeyListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Starts as true so that Enter's key-down is consumed as well, which keeps the view's own
        // handling of that key-down from running.
        boolean result = true;
        BbmLog.logGestureEvent("mOnKeyListener onKey", ConversationActivity.class);
        // On Enter, ACTION_UP sends, ACTION_DOWN is consumed, and other keys return false.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            this.activity.alaskaService.markConversationRead(this.activity.conversationUri);
            this.activity.sendMessage();
        } else if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER) {
            result = false;
        }
        return result;
    }
}
