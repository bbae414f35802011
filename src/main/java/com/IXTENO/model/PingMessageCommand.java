/*
 * Builds a pingMessage message, storing the recipients under to.
 */
package com.IXTENO.model;

import java.util.List;

public final class PingMessageCommand extends Command {
    public PingMessageCommand(List<String> to) {
        super("pingMessage");
        put("to", to);
    }
}
