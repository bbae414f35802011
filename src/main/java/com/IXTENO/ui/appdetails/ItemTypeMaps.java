package com.IXTENO.ui.appdetails;

import com.IXTENO.util.FeedItemType;

/**
 * Mapping of FeedItemType values to sequential values for use in switch statements.
 */
final class ItemTypeMaps {

    /** Map of itemType to sequential order, for use in switch statement. */
    static final int[] itemTypeOrder = new int[FeedItemType.values().length];
    static {
        // The array has one slot per FeedItemType value, and types are indexed from 1. If a
        // constant is missing at run time, its slot stays 0, which every switch treats as its
        // default case.
        try {
            itemTypeOrder[FeedItemType.UPDATE - 1] = 1;
        } catch (NoSuchFieldError nsfe) {
        }
        try {
            itemTypeOrder[FeedItemType.GROUP_UPDATE - 1] = 2;
        } catch (NoSuchFieldError nsfe) {
        }
        try {
            itemTypeOrder[FeedItemType.CHANNEL_POST - 1] = 3;
        } catch (NoSuchFieldError nsfe) {
        }
        try {
            itemTypeOrder[FeedItemType.AD - 1] = 4;
        } catch (NoSuchFieldError nsfe) {
        }
        try {
            itemTypeOrder[FeedItemType.DISCOVER_CHANNELS - 1] = 5;
        } catch (NoSuchFieldError nsfe) {
        }
        try {
            itemTypeOrder[FeedItemType.SEE_ALL_CHANNELS - 1] = 6;
        } catch (NoSuchFieldError nsfe) {
        }
        try {
            itemTypeOrder[FeedItemType.FEATURED_CHANNEL - 1] = 7;
        } catch (NoSuchFieldError nsfe) {
        }
    }

}
