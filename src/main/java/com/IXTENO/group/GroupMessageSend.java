package com.IXTENO.group;

/**
 * Builds a groupMessageSend request from a conversation-messages URI and a message text.
 */
public final class GroupMessageSend extends Request {

    GroupMessageSend(String conversationMessagesUri, String message) {
        super("groupMessageSend");
        putParameter("conversationMessagesUri", conversationMessagesUri);
        putParameter("message", message);
    }
}
