/*
 * Builds a channelIgnorePostCommentFlag command whose three arguments fill channelUri, id and
 * postId, in order.
 */
package com.IXTENO.model;

public final class ChannelIgnorePostCommentFlagRequest extends Command {
    public ChannelIgnorePostCommentFlagRequest(String cookie, String cloudUrl, String text) {
        super("channelIgnorePostCommentFlag");
        put("channelUri", cookie);
        put("id", cloudUrl);
        put("postId", text);
    }
}
