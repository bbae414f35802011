/*
 * Builds a flagChannelPostComment message; a comment is identified by channel uri, its own id and
 * its post id.
 */
package com.IXTENO.model;

public final class FlagChannelPostCommentCommand extends Command {
    public FlagChannelPostCommentCommand(String channelUri, String id, String postId) {
        super("flagChannelPostComment");
        put("channelUri", channelUri);
        put("id", id);
        put("postId", postId);
    }
}
