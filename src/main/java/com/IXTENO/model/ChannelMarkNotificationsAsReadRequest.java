/*
 * Builds a channelMarkNotificationsAsRead command from a timestamp.
 */
package com.IXTENO.model;

public final class ChannelMarkNotificationsAsReadRequest extends Command {
    public ChannelMarkNotificationsAsReadRequest(long timestamp) {
        super("channelMarkNotificationsAsRead");
        // The timestamp is sent as a decimal string, not a number; for example, 1500 becomes
        // "1500".
        put("timestamp", Long.toString(timestamp));
    }
}
