package com.IXTENO.model;

public final class ResendTextMessageCommand extends Command {
    public ResendTextMessageCommand(String str, long j) {
        super("resendTextMessage");
        put("conversationUri", str);
        // The long id is sent as a decimal string, so 7 becomes "7".
        put("id", Long.toString(j));
    }
}
