package com.IXTENO.model;

/**
 * channelUri, content, cookie and postId are always sent; parentId is sent only when withParentId
 * is called.
 */
public final class PostChannelCommentCommand extends Command {
    PostChannelCommentCommand(String str, String str2, String str3, String str4) {
        super("postChannelComment");
        put("channelUri", str);
        put("content", str2);
        put("cookie", str3);
        put("postId", str4);
    }

    public final PostChannelCommentCommand withParentId(String str) {
        put("parentId", str);
        return this;
    }
}
