package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.util.FeedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loader for a list filled by a single source of updates.
 */
final class SimpleListLoader extends DerivedList<FeedItem> {
    /**
     * Instantiate a new list loader reference.
     */
    SimpleListLoader(UpdatesFragment owner) {
        this.owner = owner;
    }

    @Override
    protected final List<FeedItem> computeValues() {
        // If either the user id or the key is empty, the result is empty.
        String userPin = Alaska.getContactCache().pin;
        String userKey = Alaska.getContactCache().token;
        ArrayList<FeedItem> feed;
        if (userPin.isEmpty() || userKey.isEmpty()) {
            // It's not possible to create feed entries without specific user key and PIN.
            feed = new ArrayList<FeedItem>();
        } else {
            feed = new ArrayList<FeedItem>();

            // While the updates are still loading, the list stays empty.
            if (UpdatesFragment.addUpdatesWithoutMarker(feed)) {
                feed = new ArrayList<FeedItem>();
            } else {
                // Sort the feed by time stamp.
                Collections.sort(feed, owner.timestampComparator);
            }
        }
        return feed;
    }

    /** The Updates fragment reference. */
    final UpdatesFragment owner;
}
