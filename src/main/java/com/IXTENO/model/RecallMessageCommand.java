package com.IXTENO.model;

public final class RecallMessageCommand extends Command {
    public RecallMessageCommand(String str, long j) {
        super("recallMessage");
        put("conversationUri", str);
        // The message id is sent as a decimal string, as in ResendTextMessageCommand.
        put("id", Long.toString(j));
    }
}
