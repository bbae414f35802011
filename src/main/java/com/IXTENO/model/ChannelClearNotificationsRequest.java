/*
 * Builds a channelClearNotifications command for a channel, with its type sent as a
 * ClearNotificationsType label. withPostId optionally adds a post id.
 */
package com.IXTENO.model;

public final class ChannelClearNotificationsRequest extends Command {
    ChannelClearNotificationsRequest(String channelUri, ClearNotificationsType notificationsType) {
        super("channelClearNotifications");
        put("channelUri", channelUri);
        put("type", notificationsType.toString());
    }

    public final ChannelClearNotificationsRequest withPostId(String postId) {
        put("postId", postId);
        return this;
    }
}
