/*
 * Builds a flagChannelPost message identifying a post by channel uri and post id.
 */
package com.IXTENO.model;

public final class FlagChannelPostCommand extends Command {
    public FlagChannelPostCommand(String channelUri, String id) {
        super("flagChannelPost");
        put("channelUri", channelUri);
        put("id", id);
    }
}
