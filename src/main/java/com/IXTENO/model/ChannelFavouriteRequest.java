/*
 * Builds a channelFavourite command that carries a channel URI and an isFavourite flag stored as a
 * Boolean.
 */
package com.IXTENO.model;

public final class ChannelFavouriteRequest extends Command {
    public ChannelFavouriteRequest(String channelUri, boolean isFavourite) {
        super("channelFavourite");
        put("channelUri", channelUri);
        put("isFavourite", Boolean.valueOf(isFavourite));
    }
}
