/*
 * Builds a channelMarkPostsAsRead command that names a channel and the list of post ids to mark.
 */
package com.IXTENO.model;

import java.util.List;

public final class ChannelMarkPostsAsReadRequest extends Command {
    ChannelMarkPostsAsReadRequest(String channelUri, List<String> ids) {
        super("channelMarkPostsAsRead");
        put("channelUri", channelUri);
        put("ids", ids);
    }
}
