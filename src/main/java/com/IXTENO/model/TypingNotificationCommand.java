package com.IXTENO.model;

public final class TypingNotificationCommand extends Command {
    public TypingNotificationCommand(String str) {
        super("typingNotification");
        put("conversationUri", str);
        // typing is always true; this command has no way to send false.
        put("typing", true);
    }
}
