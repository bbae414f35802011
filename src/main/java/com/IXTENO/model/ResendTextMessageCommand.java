/*
 * Builds a resendTextMessage message; the numeric id is sent as a decimal string.
 */
package com.IXTENO.model;

public final class ResendTextMessageCommand extends Command {
    public ResendTextMessageCommand(String conversationUri, long id) {
        super("resendTextMessage");
        put("conversationUri", conversationUri);
        put("id", Long.toString(id));
    }
}
