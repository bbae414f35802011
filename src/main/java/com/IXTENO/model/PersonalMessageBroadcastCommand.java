/*
 * Builds a personalMessageBroadcast message carrying the text.
 */
package com.IXTENO.model;

public final class PersonalMessageBroadcastCommand extends Command {
    PersonalMessageBroadcastCommand(String text) {
        super("personalMessageBroadcast");
        put("text", text);
    }
}
