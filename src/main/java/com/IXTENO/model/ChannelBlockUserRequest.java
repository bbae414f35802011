/*
 * Builds a channelBlockUser command. The boolean argument is stored under the block key, next to
 * the channel URI, comment id and post id.
 */
package com.IXTENO.model;

public final class ChannelBlockUserRequest extends Command {
    public ChannelBlockUserRequest(boolean keepUpdates, String channelUri, String commentId, String postId) {
        super("channelBlockUser");
        put("block", Boolean.valueOf(keepUpdates));
        put("channelUri", channelUri);
        put("commentId", commentId);
        put("postId", postId);
    }
}
