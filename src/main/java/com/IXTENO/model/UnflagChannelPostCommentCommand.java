/*
 * Builds an unflagChannelPostComment message; a comment is identified by channel uri, its own id
 * and its post id.
 */
package com.IXTENO.model;

public final class UnflagChannelPostCommentCommand extends Command {
    public UnflagChannelPostCommentCommand(String channelUri, String id, String postId) {
        super("unflagChannelPostComment");
        put("channelUri", channelUri);
        put("id", id);
        put("postId", postId);
    }
}
