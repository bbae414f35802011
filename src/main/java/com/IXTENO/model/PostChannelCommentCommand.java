/*
 * Builds a postChannelComment message with channel uri, content, cookie and post id, all set at
 * construction.
 */
package com.IXTENO.model;

public final class PostChannelCommentCommand extends Command {
    PostChannelCommentCommand(String channelUri, String content, String cookie, String postId) {
        super("postChannelComment");
        put("channelUri", channelUri);
        put("content", content);
        put("cookie", cookie);
        put("postId", postId);
    }

    /**
     * Adds an optional parentId and returns this so it chains after construction.
     */
    public final PostChannelCommentCommand withParentId(String parentId) {
        put("parentId", parentId);
        return this;
    }
}
