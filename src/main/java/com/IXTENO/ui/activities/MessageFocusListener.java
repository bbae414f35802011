/*
 * When the message input gains focus, logs the gesture, refreshes the chat list and marks the
 * conversation read through alaskaService; losing focus does nothing.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class MessageFocusListener implements View.OnFocusChangeListener {
    final ConversationActivity activity;

    MessageFocusListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            BbmLog.logGestureEvent("mMessageInput OnFocusChange", ConversationActivity.class);
            this.activity.refreshChatList();
            this.activity.alaskaService.markConversationRead(this.activity.conversationUri);
        }
    }
}
