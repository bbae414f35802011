package com.IXTENO.ui.channelpost;

import com.IXTENO.ads.AdChannelType;
import com.IXTENO.util.FeedItemType;

/**
 * Switch tables of UpdatesAdapter. Unset slots stay 0 and hit the default case.
 */
final class UpdatesAdapterSwitchMaps {
    /**
     * Maps a FeedItemType (read at the type minus 1) to the adapter's row cases: 1 channel post,
     * 2 sponsored post, 3 discover-channels card, 4 collapsed (see all) card, 5 featured channels,
     * 6 contact update, 7 group update.
     */
    static final int[] feedItemTypes = new int[FeedItemType.values().length];

    /**
     * Maps an ad's AdChannelType (by ordinal) to 1 for a display ad and 2 for a channel ad.
     */
    static final int[] adSubTypes = new int[AdChannelType.values().length];

    static {
        feedItemTypes[FeedItemType.CHANNEL_POST - 1] = 1;
        feedItemTypes[FeedItemType.AD - 1] = 2;
        feedItemTypes[FeedItemType.DISCOVER_CHANNELS - 1] = 3;
        feedItemTypes[FeedItemType.SEE_ALL_CHANNELS - 1] = 4;
        feedItemTypes[FeedItemType.FEATURED_CHANNEL - 1] = 5;
        feedItemTypes[FeedItemType.UPDATE - 1] = 6;
        feedItemTypes[FeedItemType.GROUP_UPDATE - 1] = 7;
        adSubTypes[AdChannelType.Display.ordinal()] = 1;
        adSubTypes[AdChannelType.Channel.ordinal()] = 2;
    }

    private UpdatesAdapterSwitchMaps() {
    }
}
