/*
 * Builds a flagChannel message carrying the channel uri.
 */
package com.IXTENO.model;

public final class FlagChannelCommand extends Command {
    public FlagChannelCommand(String uri) {
        super("flagChannel");
        put("uri", uri);
    }
}
