package com.IXTENO.group;

/**
 * Builds a groupConversationTypingStarted request for a single conversation URI.
 */
public final class GroupConversationTypingStarted extends Request {

    public GroupConversationTypingStarted(String conversationUri) {
        super("groupConversationTypingStarted");
        putParameter("conversationUri", conversationUri);

    }
}
