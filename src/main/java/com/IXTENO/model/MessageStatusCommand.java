/*
 * Builds a messageStatus message for one message in a conversation.
 */
package com.IXTENO.model;

public final class MessageStatusCommand extends Command {
    public MessageStatusCommand(String conversationUri, long id, MessageStatus messageStatus) {
        super("messageStatus");
        put("conversationUri", conversationUri);
        // The numeric id is sent as a decimal string, so 42 becomes "42".
        put("id", Long.toString(id));
        put("status", messageStatus.toString());
    }
}
