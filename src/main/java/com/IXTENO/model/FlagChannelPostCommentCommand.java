package com.IXTENO.model;

/**
 * Sends the same three keys, channelUri, id and postId, as UnflagChannelPostCommentCommand.
 */
public final class FlagChannelPostCommentCommand extends Command {
    public FlagChannelPostCommentCommand(String str, String str2, String str3) {
        super("flagChannelPostComment");
        put("channelUri", str);
        put("id", str2);
        put("postId", str3);
    }
}
