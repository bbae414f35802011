/*
 * Builds a markRecentUpdatesRead message carrying a single id.
 */
package com.IXTENO.model;

public final class MarkRecentUpdatesReadCommand extends Command {
    public MarkRecentUpdatesReadCommand(String id) {
        super("markRecentUpdatesRead");
        put("id", id);
    }
}
