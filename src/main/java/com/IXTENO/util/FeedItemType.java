package com.IXTENO.util;

/**
 * The kinds of rows in the updates feed. The values are 1-based, as the switch maps of the feed
 * adapters and click listeners expect (they index their tables with type - 1).
 */
public final class FeedItemType {
    /** A contact update (RecentUpdate). */
    public static final int UPDATE = 1;
    /** A group update (GroupUpdate) with its group URI. */
    public static final int GROUP_UPDATE = 2;
    /** A post of a followed channel (ChannelPost). */
    public static final int CHANNEL_POST = 3;
    /** A sponsored post (AdItem). */
    public static final int AD = 4;
    /** The card that invites the user to discover channels. */
    public static final int DISCOVER_CHANNELS = 5;
    /** The card that leads to all channels. */
    public static final int SEE_ALL_CHANNELS = 6;
    /** The card with three featured channels. */
    public static final int FEATURED_CHANNEL = 7;

    private FeedItemType() {
    }

    public static int[] values() {
        return new int[] { UPDATE, GROUP_UPDATE, CHANNEL_POST, AD, DISCOVER_CHANNELS, SEE_ALL_CHANNELS, FEATURED_CHANNEL };
    }
}
