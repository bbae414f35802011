/*
 * Starts asynchronous channel-invitation work from message actions: onProgress launches a
 * SocialInvitationTask carrying the given long, and onStarted launches a SocialInviteAction.
 * Messages with an empty channel invitation id are ignored on both paths.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.ui.messages.MessageActionListener;

final class ConversationFileEventListener implements MessageActionListener {
    final ConversationActivity activity;

    ConversationFileEventListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override // com.IXTENO.ui.messages.MessageActionListener
    public final void onProgress(MessageInfo messageInfo, long j) {
        if (!messageInfo.channelInvitationId.isEmpty()) {
            // The long passed here becomes the task's timestamp, which later sets the minimum age
            // on the subscribe request.
            AutoMonitor.start(new SocialInvitationTask(this, messageInfo, j));
        }
    }

    @Override // com.IXTENO.ui.messages.MessageActionListener
    public final void onStarted(MessageInfo messageInfo) {
        if (!messageInfo.channelInvitationId.isEmpty()) {
            AutoMonitor.start(new SocialInviteAction(this, messageInfo));
        }
    }
}
