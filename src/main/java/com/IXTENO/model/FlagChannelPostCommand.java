package com.IXTENO.model;

/**
 * Keys match UnflagChannelPostCommand: channelUri plus id.
 */
public final class FlagChannelPostCommand extends Command {
    public FlagChannelPostCommand(String str, String str2) {
        super("flagChannelPost");
        put("channelUri", str);
        put("id", str2);
    }
}
