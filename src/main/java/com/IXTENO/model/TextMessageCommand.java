/*
 * Builds a textMessage message with the text and the recipient list under to.
 */
package com.IXTENO.model;

import java.util.List;

public final class TextMessageCommand extends Command {
    TextMessageCommand(String text, List<String> to) {
        super("textMessage");
        put("text", text);
        put("to", to);
    }
}
