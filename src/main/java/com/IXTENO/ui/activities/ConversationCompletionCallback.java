package com.IXTENO.ui.activities;

import com.IXTENO.call.CallManager;
import com.IXTENO.util.conversation.EndChatCallback;

final class ConversationCompletionCallback implements EndChatCallback {
    final ConversationActivity activity;
    final boolean callback;
    final boolean flag;
    final CallManager flagged;

    ConversationCompletionCallback(ConversationActivity conversationActivity, boolean z, CallManager callManager, boolean z2) {
        this.activity = conversationActivity;
        this.callback = z;
        this.flagged = callManager;
        this.flag = z2;
    }

    @Override // com.IXTENO.util.conversation.EndChatCallback
    public final void onEnd() {
        // The call manager hangs up only when the first flag is set. finishCall always runs, with
        // the second flag.
        if (this.callback) {
            this.flagged.hangUp();
        }
        ConversationActivity.endChat(this.activity, this.flag);
    }
}
