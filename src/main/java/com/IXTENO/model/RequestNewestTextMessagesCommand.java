package com.IXTENO.model;

public final class RequestNewestTextMessagesCommand extends Command {
    /**
     * All three strings are always sent: contextType, conversationUri and cookie.
     */
    RequestNewestTextMessagesCommand(String str, String str2, String str3) {
        super("requestNewestTextMessages");
        put("contextType", str);
        put("conversationUri", str2);
        put("cookie", str3);
    }
}
