/*
 * Restores the conversation's saved draft into the input panel once the conversation state is YES.
 * The draft's viewTime becomes the timebomb value, and the draft message replaces the input text
 * only when it differs.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.Conversation;
import com.IXTENO.util.TriState;

final class TimebombRefresher extends AutoMonitor {
    final ConversationActivity activity;

    TimebombRefresher(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override // com.IXTENO.async.AutoMonitor
    protected final boolean launchInAppUpgrade() {
        Conversation conversationInfo = this.activity.alaskaService.getConversation(this.activity.conversationUri);
        if (conversationInfo.state != TriState.YES) {
            return false;
        }
        String optString = conversationInfo.draft.optString("message");
        int optInt = conversationInfo.draft.optInt("viewTime", 0);
        // A missing or zero viewTime is passed as -1. For example, a viewTime of 30 is passed as
        // 30.
        this.activity.inputPanel.setTimebombValue(optInt == 0 ? -1 : optInt);
        // An empty draft or text equal to the current input is skipped, so the current input and
        // its cursor stay untouched.
        if (!TextUtils.isEmpty(optString) && !TextUtils.equals(optString, this.activity.messageInput.getText())) {
            this.activity.messageInput.setText("");
            this.activity.messageInput.append(optString);
            this.activity.updateSendAction();
        }
        return true;
    }
}
