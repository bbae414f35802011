/*
 * Restores a saved draft into the group conversation's message field once the contact model holds
 * a value for the conversation URI, then refreshes the send button state.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;

final class DraftLoaderTask extends ObservableMonitor {
    final GroupConversationActivity activity;

    DraftLoaderTask(GroupConversationActivity groupConversationActivity) {
        super((byte) 0);
        this.activity = groupConversationActivity;
    }

    @Override
    protected final void evaluate() {
        if (Alaska.getContactModel().hasValue(this.activity.conversationUri)) {
            String draft = Alaska.getContactModel().getValue(this.activity.conversationUri);
            // Null or empty drafts leave the field as it is; clearing the field before appending
            // makes the draft replace typed text instead of adding to it.
            if (draft != null && !draft.isEmpty()) {
                this.activity.messageInput.setText("");
                this.activity.messageInput.append(draft);
                this.activity.updateSendButton();
            }
        }
    }
}
