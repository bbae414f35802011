/*
 * Builds a channelMarkAsRead command that carries only the channel URI.
 */
package com.IXTENO.model;

public final class ChannelMarkAsReadRequest extends Command {
    public ChannelMarkAsReadRequest(String channelUri) {
        super("channelMarkAsRead");
        put("channelUri", channelUri);
    }
}
