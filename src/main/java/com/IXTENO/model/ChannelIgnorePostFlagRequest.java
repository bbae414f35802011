/*
 * Builds a channelIgnorePostFlag command whose two arguments fill channelUri and id, in order.
 */
package com.IXTENO.model;

public final class ChannelIgnorePostFlagRequest extends Command {
    public ChannelIgnorePostFlagRequest(String cookie, String cloudUrl) {
        super("channelIgnorePostFlag");
        put("channelUri", cookie);
        put("id", cloudUrl);
    }
}
