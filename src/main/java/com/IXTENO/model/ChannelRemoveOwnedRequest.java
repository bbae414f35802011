/*
 * Builds a channelRemoveOwned command for a channel URI through RequestFactory. withCookie adds an
 * optional cookie.
 */
package com.IXTENO.model;

public final class ChannelRemoveOwnedRequest extends Command {
    ChannelRemoveOwnedRequest(String channelUri) {
        super("channelRemoveOwned");
        put("channelUri", channelUri);
    }

    public final ChannelRemoveOwnedRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
