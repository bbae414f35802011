/*
 * Builds a clearRecentChannelPostsNewFlag command that carries one id.
 */
package com.IXTENO.model;

public final class ClearRecentChannelPostsNewFlagRequest extends Command {
    public ClearRecentChannelPostsNewFlagRequest(String id) {
        super("clearRecentChannelPostsNewFlag");
        put("id", id);
    }
}
