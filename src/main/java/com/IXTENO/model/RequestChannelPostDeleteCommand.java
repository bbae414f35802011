package com.IXTENO.model;

/**
 * channelUri and postId are always sent; cookie is added only through withCookie.
 */
public final class RequestChannelPostDeleteCommand extends Command {
    public RequestChannelPostDeleteCommand(String str, String str2) {
        super("requestChannelPostDelete");
        put("channelUri", str);
        put("postId", str2);
    }

    public final RequestChannelPostDeleteCommand withCookie(String str) {
        put("cookie", str);
        return this;
    }
}
