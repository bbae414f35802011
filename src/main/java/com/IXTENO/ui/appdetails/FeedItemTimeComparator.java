/*
 * Sorts feed items newest first by comparing their timestamps in reverse.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.util.FeedItem;

import java.util.Comparator;

/**
 * Orders items by date desc.
 */
final class FeedItemTimeComparator implements Comparator {
    final UpdatesFragment owner;

    FeedItemTimeComparator(UpdatesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        FeedItem feedItem1 = (FeedItem) first;
        FeedItem feedItem2 = (FeedItem) second;
        // Example: timestamps 200 and 100 give -1, so the 200 item comes first; equal timestamps
        // give 0.
        return feedItem1.timestamp < feedItem2.timestamp ? 1 : feedItem1.timestamp > feedItem2.timestamp ? -1 : 0;
    }
}
