package com.IXTENO.model;

/**
 * Uses the same three keys as FlagChannelPostCommentCommand.
 */
public final class UnflagChannelPostCommentCommand extends Command {
    public UnflagChannelPostCommentCommand(String str, String str2, String str3) {
        super("unflagChannelPostComment");
        put("channelUri", str);
        put("id", str2);
        put("postId", str3);
    }
}
