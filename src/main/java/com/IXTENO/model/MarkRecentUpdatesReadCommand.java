package com.IXTENO.model;

/**
 * Only the id is sent; there are no optional fields.
 */
public final class MarkRecentUpdatesReadCommand extends Command {
    public MarkRecentUpdatesReadCommand(String str) {
        super("markRecentUpdatesRead");
        put("id", str);
    }
}
