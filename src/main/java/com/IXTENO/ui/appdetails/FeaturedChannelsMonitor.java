/*
 * Chooses up to three featured channel URIs for the updates feed and stores them, with refresh
 * timestamps, in settings. A run first waits for five global flags to resolve and rejects missing
 * or negative config. It then filters the stored pool, dropping URIs that are no longer promoted,
 * have a NO channel state, or are subscribed or owned. When a refresh is due, the pool is rebuilt;
 * otherwise only the dropped slots are refilled by random picks from the promoted list. The method
 * returns false wherever it waits on unresolved data and true once it has decided.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.PromotedContent;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.FeedItem;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

final class FeaturedChannelsMonitor extends AutoMonitor {

    final UpdatesFragment updatesFragment;

    FeaturedChannelsMonitor(UpdatesFragment updatesFragment) {
        this.updatesFragment = updatesFragment;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        FeatureFlag featuredChannelsFeedEnabled = Alaska.getConversationModel().getGlobalValue("featuredChannelsFeedEnabled");
        FeatureFlag featuredChannelsFeedHighActivityFreq = Alaska.getConversationModel().getGlobalValue("featuredChannelsFeedHighActivityFreq");
        FeatureFlag featuredChannelsFeedHighActivityTimeFreq = Alaska.getConversationModel().getGlobalValue("featuredChannelsFeedHighActivityTimeFreq");
        FeatureFlag featuredChannelsFeedIndex = Alaska.getConversationModel().getGlobalValue("featuredChannelsFeedIndex");
        FeatureFlag featuredChannelsFeedLowActivityTimeFreq = Alaska.getConversationModel().getGlobalValue("featuredChannelsFeedLowActivityTimeFreq");

        // Any flag still MAYBE means the config is not loaded yet, so the run returns false
        // without touching settings.
        if (featuredChannelsFeedEnabled.state == TriState.MAYBE ||
                featuredChannelsFeedHighActivityFreq.state == TriState.MAYBE ||
                featuredChannelsFeedHighActivityTimeFreq.state == TriState.MAYBE ||
                featuredChannelsFeedIndex.state == TriState.MAYBE ||
                featuredChannelsFeedLowActivityTimeFreq.state == TriState.MAYBE) {
            return false;
        }

        // A flag in NO state counts as missing config. The run is logged and ends with true, and
        // nothing is stored.
        if (featuredChannelsFeedEnabled.state == TriState.NO ||
                featuredChannelsFeedHighActivityFreq.state == TriState.NO ||
                featuredChannelsFeedHighActivityTimeFreq.state == TriState.NO ||
                featuredChannelsFeedIndex.state == TriState.NO ||
                featuredChannelsFeedLowActivityTimeFreq.state == TriState.NO) {
            BbmLog.logErrorMessage("featured channel feed missing config");
            return true;
        }

        final boolean enable = featuredChannelsFeedEnabled.json.optBoolean("value");
        final int highActivityFrequency = featuredChannelsFeedHighActivityFreq.json.optInt("value");
        // Both time values are multiplied by 1000 to match the millisecond clock; for example,
        // 3600 becomes 3,600,000.
        final long highActivityTimeFrequency = featuredChannelsFeedHighActivityTimeFreq.json.optLong("value") * 1000;
        final int index = featuredChannelsFeedIndex.json.optInt("value");
        final long lowActivityTimeFrequency = featuredChannelsFeedLowActivityTimeFreq.json.optLong("value") * 1000;

        final List<FeedItem> updates = (List) updatesFragment.allUpdatesData.getValue();
        final int updatesSize = updates.size();
        final long now = System.currentTimeMillis();
        // Holds the wall-clock time written by the last refresh at the end of this method. A value
        // of 0 means no refresh yet, or a reset by FeaturedChannelsFeedToggle.
        final long nextUpdateTime = Alaska.getSettings().getUpdateFeaturedChannelLastUpdatedTimestamp();

        if (!enable) {
            BbmLog.logErrorMessage("featured channel feed disabled but this should not be run");
            return true;
        } else if (highActivityFrequency < 0 ||
                index < 0 ||
                highActivityTimeFrequency < 0 ||
                lowActivityTimeFrequency < 0) {
            BbmLog.logErrorMessage("featured channel feed config is wrong, aborting");
            return true;
        }

        final LoadableList promotedPosts = updatesFragment.dataStore.getFeaturedChannels();

        if (promotedPosts.isLoaded() || updatesSize == 0) {
            return false;
        }

        // The timestamp of updates.get(index), plus 1, becomes the stored inserting timestamp, so
        // that position must exist. With 5 updates, any index of 5 or more stops here.
        if (index >= updatesSize) {
            // not enough items yet, do nothing
            BbmLog.logDebugMessage("featured channel feed not enough updates");
            return true;
        }

        if (((List) promotedPosts.getValue()).size() < 3) {
            // there should be at least 3
            BbmLog.logErrorMessage("featured channel list is smaller than 3");
            return true;
        }

        // check if we actually have to refresh the featured list

        HashSet currentPool = (HashSet) Alaska.getSettings().getUpdateFeaturedChannelUris();
        HashSet newPool = new HashSet();

        // These are the promoted channel URIs. Pool entries not in this list are dropped below.
        ArrayList<String> currentChannels = new ArrayList<String>();
        for(PromotedContent promoted: (List<PromotedContent>) promotedPosts.getValue()){
            currentChannels.add(promoted.uri);
        }


        boolean oneSubbed = false;
        // A stored URI is kept only if its channel is resolved, still promoted, and neither
        // subscribed nor owned. Any removal sets oneSubbed so the pool gets refilled. An
        // unresolved channel returns false before anything is written.
        for (Object obj : currentPool) {
            String uri = (String) obj;
            ChannelInfo channel = updatesFragment.dataStore.getChannel(uri);

            if (channel.triState == TriState.MAYBE) {
                return false; // wait
            } else if (channel.triState == TriState.NO) {
                oneSubbed = true;
            } else if (!currentChannels.contains(uri)) {
                // no longer in the featured list
                oneSubbed = true;
            } else if (channel.isSubscriber || channel.isOwner) {
                // oops, once subbed then we should remove this one
                oneSubbed = true;
            } else {
                newPool.add(uri);
            }
        }

        boolean isHighActivity = false;
        // With highActivityFrequency 20, this check needs at least 21 updates. Activity counts as
        // high when the update at position 20 has a timestamp later than the last refresh time.
        if (updatesSize > highActivityFrequency) {
            FeedItem postAtHighActivityIndex = updates.get(highActivityFrequency);
            isHighActivity = postAtHighActivityIndex.timestamp > nextUpdateTime;
        }

        boolean isInterval = false;
        long lastUpdateTimestamp = 0;
        // A zero last-refresh time always forces a refresh. Otherwise a refresh is due after
        // lowActivityTimeFrequency, or after the shorter highActivityTimeFrequency when activity
        // is high. In every refresh case the inserting timestamp is the post at index plus 1.
        if (nextUpdateTime == 0) {
            isInterval = true;
            FeedItem postAtIndex = updates.get(index);
            lastUpdateTimestamp = postAtIndex.timestamp + 1;
        } else {
            long elaspedSinceLastRefreedFeed = now - nextUpdateTime;

            if (elaspedSinceLastRefreedFeed > lowActivityTimeFrequency) {
                isInterval = true;
                FeedItem postAtTenthIndex = updates.get(index);
                lastUpdateTimestamp = postAtTenthIndex.timestamp + 1;
            } else if (isHighActivity && (elaspedSinceLastRefreedFeed > highActivityTimeFrequency)) {
                isInterval = true;
                FeedItem postAtTenthIndex = updates.get(index);
                lastUpdateTimestamp = postAtTenthIndex.timestamp + 1;
            }
        }

        // If no refresh is due and no URI was dropped, the stored pool and timestamps stay as they
        // are.
        if (!isInterval && !oneSubbed) {
            return true;
        }

        if (isInterval) {
            // A refresh discards the filtered pool, so all three picks are new.
            newPool = new HashSet<String>(); // need to refresh this set
        }

        // pick 3 at random
        ArrayList<String> not_subbed = new ArrayList<>();
        ArrayList<String> currentChannelList = new ArrayList<>();
        for(PromotedContent promoted: (List<PromotedContent>) promotedPosts.getValue()){
            currentChannelList.add(promoted.uri);
        }
        // Each round removes one URI from currentChannelList, so the loop runs at most that many
        // rounds. Picking a URI the pool already kept leaves its size unchanged, and another round
        // follows. URIs whose local channel details are YES are set aside in not_subbed and used
        // only after the list runs out.
        while (newPool.size() < 3) {

            // pick a random post
            if (currentChannelList.size() == 0) {
                // no more, then use all sub there are
                int currentMaxRollSize = 3 - newPool.size();
                // If the set-aside URIs cannot cover the missing slots, the run logs an error and
                // stores nothing. For example, a pool of 1 needs 2 more, and a not_subbed list of
                // 1 fails this check.
                if (currentMaxRollSize > 3 || currentMaxRollSize < 0 || not_subbed.size() < currentMaxRollSize) {
                    BbmLog.logErrorMessage("Error in calculate featured channel post");
                    return true;
                }

                for (int i = 0; i < currentMaxRollSize; i++) {
                    newPool.add(not_subbed.get(i));
                }
                break;
            }

            int roll = 0;
            // With a single candidate the roll stays 0, the only valid index.
            if (currentChannelList.size() - 1 > 0) {
                roll = updatesFragment.random.nextInt(currentChannelList.size());
            }
            String next = currentChannelList.get(roll);

            // An unresolved channel returns false before any settings are written, so this partial
            // selection is not kept.
            if (updatesFragment.dataStore.getLocalChannelDetails(next) == TriState.MAYBE) {
                return false; // wait
            }

            if (updatesFragment.dataStore.getLocalChannelDetails(next) == TriState.YES) {
                not_subbed.add(next);
                currentChannelList.remove(next);
            } else {
                newPool.add(next);
                currentChannelList.remove(next);
            }
        }

        // Timestamps move only on a refresh. Refilling dropped slots keeps the previous refresh
        // time, so the interval is still measured from it.
        if (isInterval) {
            Alaska.getSettings().setUpdateFeaturedChannelLastInsertingTimestamp(lastUpdateTimestamp);
            Alaska.getSettings().setUpdateFeaturedChannelLastUpdatedTimestamp(System.currentTimeMillis());
        }
        Alaska.getSettings().setUpdateFeaturedChannelUris(newPool);

        return true;
    }
}
