package com.IXTENO.model;

/**
 * channelUri and postId are always sent; commentId and cookie are added only through their with*
 * methods.
 */
public final class RequestChannelCommentDeleteCommand extends Command {
    public RequestChannelCommentDeleteCommand(String str, String str2) {
        super("requestChannelCommentDelete");
        put("channelUri", str);
        put("postId", str2);
    }

    public final RequestChannelCommentDeleteCommand withCommentId(String str) {
        put("commentId", str);
        return this;
    }

    public final RequestChannelCommentDeleteCommand withCookie(String str) {
        put("cookie", str);
        return this;
    }
}
