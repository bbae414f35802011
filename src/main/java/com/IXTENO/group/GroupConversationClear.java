package com.IXTENO.group;

/**
 * Builds a groupConversationClear request; it is created through RequestFactory.conversationClear.
 */
public final class GroupConversationClear extends Request {

    GroupConversationClear(String conversationUri) {
        super("groupConversationClear");
        putParameter("conversationUri", conversationUri);
    }
}
