package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {
    final GroupConversationActivity activity;

    MessageTextWatcher(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The send button is re-evaluated on every text change.
        this.activity.updateSendButton();
        // Typing notices are throttled. One is sent on the first change (lastRunTime -1), then
        // only after more than 30000 ms; a notice at 10000 allows the next after 40000.
        if (this.activity.conversationManager != null && (this.activity.conversationManager.lastRunTime == -1L || this.activity.conversationManager.lastRunTime + 30000L < System.currentTimeMillis())) {
            this.activity.conversationManager.schedule();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
