/*
 * Builds a channelMarkAsVisited command whose only field is the channel URI.
 */
package com.IXTENO.model;

public final class ChannelMarkAsVisitedRequest extends Command {
    public ChannelMarkAsVisitedRequest(String channelUri) {
        super("channelMarkAsVisited");
        put("channelUri", channelUri);
    }
}
