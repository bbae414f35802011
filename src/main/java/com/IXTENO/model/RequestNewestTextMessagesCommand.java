/*
 * Builds a requestNewestTextMessages message; context type, conversation uri and cookie are all
 * set at construction.
 */
package com.IXTENO.model;

public final class RequestNewestTextMessagesCommand extends Command {
    RequestNewestTextMessagesCommand(String contextType, String conversationUri, String cookie) {
        super("requestNewestTextMessages");
        put("contextType", contextType);
        put("conversationUri", conversationUri);
        put("cookie", cookie);
    }
}
