/*
 * A Condition that waits until the channel record is no longer MAYBE, then opens the channel
 * invite with the channel's own default message or a fallback string chosen by ownership and
 * privacy.
 */
package com.IXTENO.util;

import android.app.Activity;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.Condition;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.ChannelInfo;

final class InviteMessageAction implements Condition
{
    final Activity activity;
    final String channelId;
    
    InviteMessageAction(final String channelId, final Activity activity) {
        this.channelId = channelId;
        this.activity = activity;
    }
    
    @Override
    public final boolean check() {
        final ChannelInfo channel = Alaska.getMessageModel().getChannel(this.channelId);
        // In the MAYBE state no invite is opened and false is returned, while true reports that
        // the invite was opened.
        if (channel.triState == TriState.MAYBE) {
            return false;
        }
        String message = channel.defaultInvitationMessage;
        // When the default message is blank, owners get private or public wording and subscribers
        // get another; each is filled with the display name.
        if (StringUtil.isBlank(message)) {
            if (channel.isOwner) {
                message = this.activity.getResources().getString(channel.isPrivate ? R.string.owned_channel_invite_default_message_private : R.string.owned_channel_invite_default_message_public, channel.displayName);
            }
            else {
                message = this.activity.getResources().getString(R.string.subscribed_channel_invite_default_message, channel.displayName);
            }
        }
        InviteManager.openChannelInvite(this.activity, channel.uri, message);
        return true;
    }
}
