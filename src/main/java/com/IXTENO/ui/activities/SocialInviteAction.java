package com.IXTENO.ui.activities;

import com.IXTENO.async.Condition;
import com.IXTENO.model.ChannelInvite;
import com.IXTENO.model.MessageInfo;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.TriState;

/**
 * The preview action of a channel invitation in the chat: once the invitation has loaded, opens
 * the invited channel without joining it.
 */
final class SocialInviteAction implements Condition {
    final ConversationFileEventListener owner;
    final MessageInfo message;

    SocialInviteAction(ConversationFileEventListener owner, MessageInfo message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final boolean check() {
        ChannelInvite channelInvite = this.owner.activity.alaskaService.getChannelInvite(this.message.channelInvitationId);
        // Waits while the invite state is MAYBE.
        if (channelInvite.state == TriState.MAYBE) {
            return false;
        }
        ChannelHelper.openChannel(channelInvite.channelUri, this.owner.activity);
        return true;
    }
}
