/*
 * Builds a channelInvitationSend command for a channel, with a list of recipients stored under to.
 * An optional cookie and invite message are added through chained with calls, each returning the
 * same request.
 */
package com.IXTENO.model;

import java.util.List;

public final class ChannelInvitationSendRequest extends Command {
    public ChannelInvitationSendRequest(String channelUri, List<String> recipients) {
        super("channelInvitationSend");
        put("channelUri", channelUri);
        put("to", recipients);
    }

    public final ChannelInvitationSendRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }

    public final ChannelInvitationSendRequest withInviteMessage(String inviteMessage) {
        put("inviteMessage", inviteMessage);
        return this;
    }
}
