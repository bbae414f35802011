/*
 * Builds a channelRefreshStatsForPosts command whose ids field is a list of JSON objects rather
 * than plain strings.
 */
package com.IXTENO.model;

import java.util.List;

import org.json.JSONObject;

public final class ChannelRefreshStatsForPostsRequest extends Command {
    public ChannelRefreshStatsForPostsRequest(List<JSONObject> ids) {
        super("channelRefreshStatsForPosts");
        put("ids", ids);
    }
}
