/*
 * Refreshes the activity's chat list on every connection-change notification; there is no
 * filtering, so each notification causes a refresh.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.receiver.ConnectionCallback;

final class ConversationReceiverCallback implements ConnectionCallback {
    final ConversationActivity activity;

    ConversationReceiverCallback(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override // com.IXTENO.receiver.ConnectionCallback
    public final void onConnectionChanged() {
        this.activity.refreshChatList();
    }
}
