/*
 * Builds a channelMarkPostAsHyped command for one post in a channel, with the hype flag stored as
 * a Boolean.
 */
package com.IXTENO.model;

public final class ChannelMarkPostAsHypedRequest extends Command {
    ChannelMarkPostAsHypedRequest(String channelUri, boolean hype, String postId) {
        super("channelMarkPostAsHyped");
        put("channelUri", channelUri);
        put("hype", Boolean.valueOf(hype));
        put("postId", postId);
    }
}
