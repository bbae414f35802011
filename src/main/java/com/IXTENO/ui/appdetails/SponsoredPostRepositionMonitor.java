package com.IXTENO.ui.appdetails;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.ads.AdItem;
import com.IXTENO.ads.AdUtils;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.util.FeatureFlag;
import com.IXTENO.util.FeedItem;
import com.IXTENO.util.FeedItemType;
import com.IXTENO.util.TriState;

import java.util.List;

/**
 * Finds a slot in the all-updates list for the cached sponsored post and stores the cutoff
 * timestamp it should be placed under.
 */
final class SponsoredPostRepositionMonitor extends AutoMonitor {

    final UpdatesFragment updatesFragment;

    SponsoredPostRepositionMonitor(UpdatesFragment updatesFragment) {
        this.updatesFragment = updatesFragment;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        // only proceed once ALL feature flags are available
        final FeatureFlag adsEnabled = Alaska.getConversationModel().getGlobalValue("adsEnabled");
        final FeatureFlag postFrequency = Alaska.getConversationModel().getGlobalValue("postFrequency");
        final FeatureFlag scrollEnabled = Alaska.getConversationModel().getGlobalValue("scrollEnabled");
        final LoadableList mAdList = Alaska.getConversationModel().getPostRequest();
        // Only three flags must be known here. While any of them is MAYBE, or the ad list reports
        // loaded, the method returns false.
        if (!mAdList.isLoaded() && (postFrequency.state != TriState.MAYBE && adsEnabled.state != TriState.MAYBE) && scrollEnabled.state != TriState.MAYBE) {

            // check if ads are enabled at all
            if (!adsEnabled.json.optBoolean("value", false)) {
                return true;
            }

            boolean bIsScrolling = scrollEnabled.json.optBoolean("value", false);

            final AdItem unrenderedAd = AdUtils.pickBestAd((List) mAdList.getValue());

            // With scrolling on and no cached ad, the channel monitor is started. With no cached
            // ad, every later path of this method returns false.
            if (unrenderedAd == null && bIsScrolling) {
                //We do not have an ad in cache. So lets start prefetch
                updatesFragment.channelMonitor.start();
            }

            boolean isUpdateListEmpty = true;

            // The list must be non-null. An empty list goes straight to the final false.
            final List<FeedItem> allUpdateList = (List) updatesFragment.allUpdatesData.getValue();
            final int allUpdatesCount = allUpdateList.size();
            // default position where new ads will be inserted is second or third position (zero based index)
            int iDefaultPosition = updatesFragment.random.nextInt((2 - 1) + 1) + 1;
            BbmLog.logInfoMessage("UpdatesFragment: Target position for unrendered ad is " + (iDefaultPosition + 1));

            if (allUpdatesCount > 0 && postFrequency.state == TriState.YES) {

                boolean slotFoundToInsertAd = false;
                final int postFrequencyValue = postFrequency.json.optInt("value", 0);
                // For example, a postFrequency of 4 with iDefaultPosition 1 needs at least 5
                // updates. With fewer, the loop never runs, isUpdateListEmpty stays true, and the
                // method returns false.
                if (allUpdatesCount >= (postFrequencyValue + iDefaultPosition)) {
                    // we have enough updates to insert ad according to postFrequency at default position
                    final long disallowAdJustBefore = allUpdateList.get(iDefaultPosition - 1).timestamp - 1; // need an adjustment
                    // The cutoff is one millisecond below the timestamp of the item at
                    // iDefaultPosition - 1; for example, 1000 becomes 999. Only updates strictly
                    // older than it count toward the frequency.
                    BbmLog.logDebugMessage("UpdatesFragment: Inserting Time stamp is " + disallowAdJustBefore);
                    int alreadyFoundTotalValidIndexes = 0;
                    for (int index = 0; index < allUpdatesCount; index++) {
                        isUpdateListEmpty = false;
                        // Any ad already in the list other than the cached one ends the search
                        // with no slot found.
                        if (allUpdateList.get(index).type == FeedItemType.AD) {
                            // an ad is already in the list: only the same ad as the cached one lets the search go on
                            if (unrenderedAd == null
                                    || !TextUtils.equals(((AdItem) allUpdateList.get(index).data).id, unrenderedAd.id)) {
                                break;
                            }
                        } else {
                            //Always take into account the 2/3 view
                            if (allUpdateList.get(index).timestamp < disallowAdJustBefore) {
                                BbmLog.logVerbose(new StringBuilder("UpdatesFragment: Found valid update at position = ").append(index + 1));
                                //No initial update or more than default position
                                alreadyFoundTotalValidIndexes++;
                            } else {
                                BbmLog.logVerbose(new StringBuilder("UpdatesFragment: Skipping update at position = ").append(index + 1)
                                        .append(" with time stamp ").append(allUpdateList.get(index).timestamp));
                            }//if valid timestamp
                        }//if an ad is present

                        // Checked after every item. For example, a frequency of 3 stops at the
                        // third update older than the cutoff.
                        if (alreadyFoundTotalValidIndexes == postFrequencyValue) {
                            // this is the best position to insert at
                            slotFoundToInsertAd = true;
                            break;
                        }
                    }//for
                }

                // While scrolling, the ad is placed only when the list shows its first row.
                if (slotFoundToInsertAd && (!bIsScrolling || bIsScrolling && updatesFragment.updatesList.getFirstVisiblePosition() == 0)) {
                    final long disallowAdJustBefore = allUpdateList.get(iDefaultPosition - 1).timestamp - 1;
                    if (unrenderedAd != null) { // requested ad already available in our cache
                        // The ad's ordering index becomes the cutoff, as a decimal string.
                        Alaska.getConversationModel().requestOrderingChange(unrenderedAd.id, Long.toString(disallowAdJustBefore));
                        BbmLog.logInfoMessage("Scrolling SponsoredPostRepositionMonitor inserted the 2/3 with timestamp " + disallowAdJustBefore);
                        // isUpdateListEmpty is always false here, since the loop ran to find the
                        // slot.
                        if (bIsScrolling && !isUpdateListEmpty) {
                            // scrolled cached ad insertion in ad cache
                            updatesFragment.lastInsertedAdId = unrenderedAd.id;
                            updatesFragment.followMonitor.start();
                        }
                    }
                    else {
                        BbmLog.logInfoMessage("Scrolling SponsoredPostRepositionMonitor Missed ad insert opportunity since no ad in cache");
                    }
                    Alaska.getEventTracker().recordAdOpportunity(unrenderedAd);
                    // True only when a cached ad was stored.
                    return unrenderedAd != null;
                }
                else if(unrenderedAd != null){
                    // try with a different ad
                    if(bIsScrolling && !isUpdateListEmpty){
                        // While scrolling, a missed slot with a cached ad still starts the follow
                        // monitor and returns true.
                        BbmLog.logDebugMessage("Scroll SponsoredPostRepositionMonitor tried to insert 2/3 but failed");
                        updatesFragment.followMonitor.start();
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }
}
