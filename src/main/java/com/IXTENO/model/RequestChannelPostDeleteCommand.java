/*
 * Builds a requestChannelPostDelete message for a post in a channel.
 */
package com.IXTENO.model;

public final class RequestChannelPostDeleteCommand extends Command {
    public RequestChannelPostDeleteCommand(String channelUri, String postId) {
        super("requestChannelPostDelete");
        put("channelUri", channelUri);
        put("postId", postId);
    }

    /**
     * Adds an optional cookie and returns this for chaining.
     */
    public final RequestChannelPostDeleteCommand withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
