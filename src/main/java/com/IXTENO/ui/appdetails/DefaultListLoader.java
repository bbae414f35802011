package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.FeedItem;
import com.IXTENO.util.ServiceStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loader for the updates list without the group updates.
 */
final class DefaultListLoader extends DerivedList<FeedItem> {
    /**
     * Instantiate a new list loader reference.
     */
    DefaultListLoader(UpdatesFragment owner) {
        this.owner = owner;
    }

    @Override
    protected final List<FeedItem> computeValues() {
        String userPin = Alaska.getContactCache().pin;
        String userKey = Alaska.getContactCache().token;
        ArrayList<FeedItem> feed;
        if (userPin.isEmpty() || userKey.isEmpty()) {
            // It's not possible to create feed entries without specific user key and PIN.
            feed = new ArrayList<FeedItem>();
        } else {
            feed = new ArrayList<FeedItem>();
            // Feed ads are checked whatever the service status is, and no group updates are added,
            // unlike ChannelListLoader.
            boolean loading =  UpdatesFragment.addChannelUpdates(feed);

            // Load the service status.
            ServiceStatus adStatus = Alaska.getMessageModel().getConnectionStatus();
            // When the service is disabled, a FeedItem built with no arguments is added without
            // checking whether a promotion is available.
            if (adStatus == ServiceStatus.STATUS_DISABLED) {
                feed.add(new FeedItem());
            }
            if (adStatus != ServiceStatus.STATUS_NOT_ALLOWED) {
                // Keep loading while the followed items are still pending.
                loading = loading || UpdatesFragment.addFeaturedChannels(feed);
            }

            FeatureFlag adsFlag = Alaska.getConversationModel().getGlobalValue("adsEnabled");
            // A missing "value" counts as ads disabled.
            boolean adsEnable = adsFlag.json.optBoolean("value", false);
            if (adsEnable) {
                // Keep loading while the sponsored items are still pending.
                loading =  loading || UpdatesFragment.addSponsoredPosts(feed);
            }
            // If we are still loading information, load up a state saying so.
            if (loading) {
                // Clear out any items that were previously loaded and show only the progress item.
                feed = new ArrayList<FeedItem>();
            } else {
                // Sort the feed by time stamp.
                Collections.sort(feed, owner.timestampComparator);
            }
        }
        // Empty while any source is pending; otherwise sorted by owner.timestampComparator.
        return feed;
    }

    /** The Updates fragment reference. */
    final UpdatesFragment owner;
}
