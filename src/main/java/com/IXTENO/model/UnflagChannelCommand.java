/*
 * Builds an unflagChannel message carrying the channel uri.
 */
package com.IXTENO.model;

public final class UnflagChannelCommand extends Command {
    public UnflagChannelCommand(String uri) {
        super("unflagChannel");
        put("uri", uri);
    }
}
