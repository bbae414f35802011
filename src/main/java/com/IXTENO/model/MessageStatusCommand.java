package com.IXTENO.model;

public final class MessageStatusCommand extends Command {
    public MessageStatusCommand(String str, long j, MessageStatus messageStatus) {
        super("messageStatus");
        put("conversationUri", str);
        // The long id is sent as a decimal string, so 42 becomes "42".
        put("id", Long.toString(j));
        put("status", messageStatus.toString());
    }
}
