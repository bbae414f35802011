package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.group.Contact;
import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.async.LoadableList;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.FeedItem;
import com.IXTENO.util.ServiceStatus;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loader for the full updates list, including the group updates.
 */
final class ChannelListLoader extends DerivedList<FeedItem> {
    /**
     * Instantiate a new list loader reference.
     */
    ChannelListLoader(UpdatesFragment owner) {
        this.owner = owner;
    }

    /**
     * Rebuilds the whole feed each time. An empty result means there is no signed-in user or
     * something is still loading.
     */
    @Override
    protected final List<FeedItem> computeValues() {
        String userPin = Alaska.getContactCache().pin;
        String userKey = Alaska.getContactCache().token;
        ArrayList<FeedItem> feed;
        // If either the user id or the key is empty, the feed is empty and no further lookups are
        // made.
        if (userPin.isEmpty() || userKey.isEmpty()) {
            // It's not possible to create feed entries without specific user key and PIN.
            feed = new ArrayList<FeedItem>();
        } else {
            feed = new ArrayList<FeedItem>();
            // The result of addUpdatesWithMarker on the fresh list seeds the loading flag.
            boolean loading = UpdatesFragment.addUpdatesWithMarker(feed);

            // Groups whose updates are turned into feed items.
            LoadableList<GroupSettings> groups = Alaska.getModels().client.observeGroups();

            // Load up the groups.
            if (!groups.isLoaded()) {
                for (GroupSettings group: groups.getValue()) {
                    // Groups marked to ignore updates add nothing and do not affect loading.
                    if (!group.ignoreUpdatesForThisGroup) {
                        String groupUri = group.uri;
                        LoadableList<GroupUpdate> updates =
                                Alaska.getModels().client.observeGroupUpdates(groupUri);
                        if (!updates.isLoaded()) {
                            // Convert each update into a feed item.
                            int updateIndex = 0;
                            while (updateIndex < updates.getValue().size()) {
                                GroupUpdate update = updates.getValue().get(updateIndex);
                                Contact contact = Alaska.getModels().client.getGroupContact(
                                        update.contactUri);
                                // A contact still in MAYBE makes the whole feed wait. Updates
                                // whose contact PIN matches the user's, compared ignoring case,
                                // are left out.
                                if (contact.syncState == TriState.MAYBE) {
                                    // Contact needs to be loaded first.
                                    loading = true;
                                } else if (!userPin.equalsIgnoreCase(contact.pin)) {
                                    // Create the feed render item.
                                    feed.add(new FeedItem(update, groupUri));
                                }
                                updateIndex++;
                            }
                        } else {
                            loading = true;
                        }
                    }
                }
            } else {
                loading = true;
            }

            // Load the service status.
            ServiceStatus adStatus = Alaska.getMessageModel().getConnectionStatus();
            // ENABLED waits on feed ads. DISABLED adds a promotion card when one is available. Any
            // status but NOT_ALLOWED waits on followed items.
            if (adStatus == ServiceStatus.STATUS_ENABLED) {
                // Keep loading while the feed ads are still pending.
                loading =  loading || UpdatesFragment.addChannelUpdates(feed);
            }
            if (adStatus == ServiceStatus.STATUS_DISABLED && Alaska.getSettings().
                    isChannelShowPromotion()) {
                feed.add(new FeedItem(Alaska.getSettings().getChannelThreeDaysTimeStamp()));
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
        // If any source is pending, the whole list is dropped, so a partly loaded feed is never
        // returned. Otherwise items are ordered by owner.timestampComparator.
        return feed;
    }

    /** The Updates fragment reference. */
    final UpdatesFragment owner;
}
