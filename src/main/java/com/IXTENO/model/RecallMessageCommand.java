/*
 * Builds a recallMessage message; the numeric message id is sent as a decimal string.
 */
package com.IXTENO.model;

public final class RecallMessageCommand extends Command {
    public RecallMessageCommand(String conversationUri, long id) {
        super("recallMessage");
        put("conversationUri", conversationUri);
        put("id", Long.toString(id));
    }
}
