package com.IXTENO.group;

/**
 * Builds a groupConversationDelete request for a single conversation URI.
 */
public final class GroupConversationDelete extends Request {

    public GroupConversationDelete(String conversationUri) {
        super("groupConversationDelete");
        putParameter("conversationUri", conversationUri);
    }
}
