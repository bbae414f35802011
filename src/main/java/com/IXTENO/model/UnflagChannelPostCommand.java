package com.IXTENO.model;

/**
 * Uses the same channelUri and id keys as FlagChannelPostCommand.
 */
public final class UnflagChannelPostCommand extends Command {
    public UnflagChannelPostCommand(String str, String str2) {
        super("unflagChannelPost");
        put("channelUri", str);
        put("id", str2);
    }
}
