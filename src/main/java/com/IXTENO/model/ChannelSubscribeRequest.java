/*
 * Builds a channelSubscribe command from a channel URI and the label of a subscribe reason.
 * Optional cookie and minAge fields are added by chained calls that return the same request.
 */
package com.IXTENO.model;

public final class ChannelSubscribeRequest extends Command {
    ChannelSubscribeRequest(String channelUri, ChannelSubscribeReason subscribeReason) {
        super("channelSubscribe");
        put("channelUri", channelUri);
        put("reason", subscribeReason.toString());
    }

    public final ChannelSubscribeRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }

    public final ChannelSubscribeRequest withMinAge(long minAge) {
        // minAge is stored as a boxed Long.
        put("minAge", Long.valueOf(minAge));
        return this;
    }
}
