/*
 * Builds an unflagChannelPost message identifying a post by channel uri and post id.
 */
package com.IXTENO.model;

public final class UnflagChannelPostCommand extends Command {
    public UnflagChannelPostCommand(String channelUri, String id) {
        super("unflagChannelPost");
        put("channelUri", channelUri);
        put("id", id);
    }
}
