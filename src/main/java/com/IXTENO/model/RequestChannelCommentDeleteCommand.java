/*
 * Builds a requestChannelCommentDelete message; channel and post come from the constructor, while
 * comment id and cookie come from optional chained calls.
 */
package com.IXTENO.model;

public final class RequestChannelCommentDeleteCommand extends Command {
    public RequestChannelCommentDeleteCommand(String channelUri, String postId) {
        super("requestChannelCommentDelete");
        put("channelUri", channelUri);
        put("postId", postId);
    }

    /**
     * Returns this; calling again replaces the earlier commentId.
     */
    public final RequestChannelCommentDeleteCommand withCommentId(String commentId) {
        put("commentId", commentId);
        return this;
    }

    /**
     * Optional cookie; returns this.
     */
    public final RequestChannelCommentDeleteCommand withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
