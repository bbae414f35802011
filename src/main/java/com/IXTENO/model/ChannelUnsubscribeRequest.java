/*
 * Builds a channelUnsubscribe command for a channel URI. withCookie adds an optional cookie and
 * returns the same request.
 */
package com.IXTENO.model;

public final class ChannelUnsubscribeRequest extends Command {
    public ChannelUnsubscribeRequest(String channelUri) {
        super("channelUnsubscribe");
        put("channelUri", channelUri);
    }

    public final ChannelUnsubscribeRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
