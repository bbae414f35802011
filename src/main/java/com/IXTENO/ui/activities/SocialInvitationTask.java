/*
 * Resolves the channel invite behind a message and subscribes to its channel as a social
 * invitation. check returns false while the invite state is MAYBE. Once the state has settled, it
 * either shows a DateOfBirthDialog, whose confirm listener calls sendInvitation, or calls
 * sendInvitation directly. The long from the file event listener becomes the request's minimum
 * age.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.Condition;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.ChannelInvite;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.model.ChannelSubscribeRequest;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.dialogs.DateOfBirthDialog;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.TriState;

import java.util.UUID;

final class SocialInvitationTask implements Condition {
    final MessageInfo contact;
    final ConversationFileEventListener owner;
    final long timestamp;

    SocialInvitationTask(ConversationFileEventListener conversationFileEventListener, MessageInfo messageInfo, long j) {
        this.owner = conversationFileEventListener;
        this.contact = messageInfo;
        this.timestamp = j;
    }

    @Override // com.IXTENO.async.Condition
    public final boolean check() {
        ChannelInvite channelInvite = this.owner.activity.alaskaService.getChannelInvite(this.contact.channelInvitationId);
        if (channelInvite.state == TriState.MAYBE) {
            return false;
        }
        // When ChannelHelper reports the status as not enabled, the invitation is sent only from
        // the dialog's confirm action, never directly here.
        if (ChannelHelper.isStatusNotEnabled()) {
            DateOfBirthDialog dateOfBirthDialog = new DateOfBirthDialog(this.owner.activity);
            dateOfBirthDialog.callback = new SocialInvitationConfirmListener(this, channelInvite, dateOfBirthDialog);
            dateOfBirthDialog.show();
        } else {
            sendInvitation(channelInvite, this.timestamp);
        }
        return true;
    }

    final void sendInvitation(ChannelInvite channelInvite, long j) {
        ChannelSubscribeRequest noOpRequest = NoOpRequest.channelSubscribe(channelInvite.channelUri, ChannelSubscribeReason.SocialInvitation);
        noOpRequest.withMinAge(j);
        // The cookie is the channel uri followed by a random UUID, so repeated subscriptions to
        // the same channel get distinct cookies. The same string is passed to the link callback's
        // subscribe.
        String str = channelInvite.channelUri + UUID.randomUUID().toString();
        noOpRequest.withCookie(str);
        // The link callback is set up before the request goes out through evict; only its error
        // path shows anything, as a toast.
        new SocialInvitationLinkCallback(this, channelInvite.channelUri).subscribe(str, this.owner.activity);
        ((DataStore) this.owner.activity.alaskaService).evict(noOpRequest);
    }
}
