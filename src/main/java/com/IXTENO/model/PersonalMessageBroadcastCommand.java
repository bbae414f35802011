package com.IXTENO.model;

/**
 * The text goes under "text"; the constructor is package-private.
 */
public final class PersonalMessageBroadcastCommand extends Command {
    PersonalMessageBroadcastCommand(String str) {
        super("personalMessageBroadcast");
        put("text", str);
    }
}
