/*
 * Builds a typingNotification message for a conversation; typing is always set to true.
 */
package com.IXTENO.model;

public final class TypingNotificationCommand extends Command {
    public TypingNotificationCommand(String conversationUri) {
        super("typingNotification");
        put("conversationUri", conversationUri);
        put("typing", true);
    }
}
