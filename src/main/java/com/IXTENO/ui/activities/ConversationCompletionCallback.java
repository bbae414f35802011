/*
 * Ends a ConversationActivity chat when an end-chat step completes, hanging up the call first when
 * asked to. Both flags are fixed at construction, so each instance carries one decision about the
 * call and one about leaving.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.call.CallManager;
import com.IXTENO.util.conversation.EndChatCallback;

final class ConversationCompletionCallback implements EndChatCallback {
    final ConversationActivity activity;
    final boolean inCall;
    final boolean leave;
    final CallManager callManager;

    ConversationCompletionCallback(ConversationActivity conversationActivity, boolean inCall, CallManager callManager, boolean leave) {
        this.activity = conversationActivity;
        this.inCall = inCall;
        this.callManager = callManager;
        this.leave = leave;
    }

    @Override // com.IXTENO.util.conversation.EndChatCallback
    public final void onEnd() {
        // The call manager hangs up only when inCall is set. endChat always runs, with leave.
        if (this.inCall) {
            this.callManager.hangUp();
        }
        // This runs after any hang-up, so the call is already ended when endChat receives the
        // leave flag.
        ConversationActivity.endChat(this.activity, this.leave);
    }
}
