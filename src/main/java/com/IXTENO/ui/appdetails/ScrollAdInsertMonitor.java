/*
 * Decides on each run whether, and where, to place one ad in the fragment's all-updates list,
 * using three global feature flags, the cached ads and the list's last visible position. It scans
 * a window of items around the visible area, counting consecutive non-ad items until the run is
 * long enough for the configured spacing. It then asks the conversation model to reorder the
 * chosen ad with a timestamp one below the item above the insert point. It stores the ad id on the
 * fragment so the same ad is not placed again right away.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.ads.AdCriteria;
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
 * Inserts one ad into the "All" updates list while the user scrolls.
 */
final class ScrollAdInsertMonitor extends AutoMonitor {
    final UpdatesFragment owner;

    ScrollAdInsertMonitor(UpdatesFragment owner) {
        this.owner = owner;
    }

    @Override
    protected final boolean launchInAppUpgrade() {

        FeatureFlag adsEnabledFlag = Alaska.getConversationModel().getGlobalValue("adsEnabled");
        FeatureFlag scrollEnabledFlag = Alaska.getConversationModel().getGlobalValue("scrollEnabled");

        FeatureFlag scrollFrequencyFlag = Alaska.getConversationModel().getGlobalValue("scrollFrequency");
        LoadableList ads = Alaska.getConversationModel().getAds(new AdCriteria());

        List<FeedItem> updateItems = owner.allUpdatesData.getValue();
        int updateLength = updateItems.size();

        // The run ends with false, before any flag value is read, if any flag is still MAYBE, if
        // ads.isLoaded() reports true, or if the list is empty.
        if (adsEnabledFlag.state == TriState.MAYBE || scrollEnabledFlag.state == TriState.MAYBE || scrollFrequencyFlag.state == TriState.MAYBE || ads.isLoaded() || updateLength == 0) {
            return false;
        }

        boolean adsEnabled = adsEnabledFlag.json.optBoolean("value", false);
        boolean scrollEnabled = scrollEnabledFlag.json.optBoolean("value", false);

        // Either switch off ends the run with true without scanning.
        if (!adsEnabled || !scrollEnabled) return true;

        AdItem theMostPromisingAdToLoad = AdUtils.pickBestAd((List) ads.getValue());
        // A null pick does not end the run; the scan still goes on so the missed opportunity gets
        // recorded.
        if (theMostPromisingAdToLoad == null) {
            BbmLog.logDebugMessage("Scrolling ScrollAndInsertMonitor no ad to add");
        }

        boolean adsReady = theMostPromisingAdToLoad != null;
        // onResume in UpdatesFragment resets lastInsertedAdId to null, so after a resume the same
        // ad may be placed again.
        boolean nothingChangesToTheAdQuery = adsReady && TextUtils.equals(owner.lastInsertedAdId, theMostPromisingAdToLoad.id);
        if(nothingChangesToTheAdQuery){
            BbmLog.logErrorMessage("Scrolling ScrollAndInsertMonitor We are adding same add that has already been added");
            return true;
        }

        // An absent value counts as 0.
        int minimumNumberOfPostsBetweenAds = scrollFrequencyFlag.json.optInt("value", 0);
        // number of items scanned past the start point
        int bufferWindow = 2 * minimumNumberOfPostsBetweenAds + 20;

        // set when the start point had to be clipped to the top of the list
        boolean addBufferWindowAtTheEnd = false;
        // Example: frequency 5 and last visible position 10 give start 6 and endPoint 6 + 30 = 36;
        // last visible position 2 gives -2, clipped to 0.
        int startPoint = owner.updatesList.getLastVisiblePosition() + 1 - minimumNumberOfPostsBetweenAds;
        if (startPoint < 0) {
            addBufferWindowAtTheEnd = true;
            startPoint = 0;
        }


        int endPoint = startPoint + bufferWindow;



        // Example: unclipped with frequency 5, ten consecutive non-ad items are needed; clipped
        // with last visible position 2, the count needed is 2 + 5 + 1 = 8.
        int indexNeededForSpacing = addBufferWindowAtTheEnd ? owner.updatesList.getLastVisiblePosition() + minimumNumberOfPostsBetweenAds + 1 : 2 * minimumNumberOfPostsBetweenAds;

        int currentNumberOfSpace = 0;

        boolean numberOfItemToShiftForInsertBecauseThereIsAlreadyAnAd = false;


        BbmLog.logDebugMessage("Scrolling ScrollAndInsertMonitor checking from " + startPoint);


        // Stops at the end of the list or after endPoint, whichever comes first; a scan that never
        // reaches the needed count falls through to the last return.
        for (int i = startPoint; (i >= 0 && i < updateLength && i <= endPoint); i++) {
            BbmLog.flush();


            FeedItem item = updateItems.get(i);
            if (item.type == FeedItemType.AD) {

                boolean equalityCheck = theMostPromisingAdToLoad != null && TextUtils.equals(((AdItem) updateItems.get(i).data).id, theMostPromisingAdToLoad.id);
                // the same ad is already in the updates list
                if (equalityCheck) {
                    BbmLog.flush();

                    // it occupies one spot, so the insert point shifts down and the scan window grows by one
                    numberOfItemToShiftForInsertBecauseThereIsAlreadyAnAd = true;
                    endPoint++;
                } else {
                    BbmLog.flush();

                    // another ad: spacing has to be counted again from here
                    if (addBufferWindowAtTheEnd) {
                        // A different ad ends the clipped-start rule, so from here on 2 ×
                        // frequency non-ad items are needed.
                        indexNeededForSpacing = 2 * minimumNumberOfPostsBetweenAds;
                        addBufferWindowAtTheEnd = false;
                    }

                    currentNumberOfSpace = 0;
                }
            } else {
                currentNumberOfSpace++;
                new StringBuilder("Scrolling ScrollAndInsertMonitor found a valid item at ").append(i).append(" numberOfValidSpace is ").append(currentNumberOfSpace);
                BbmLog.flush();
            }
            if (currentNumberOfSpace == indexNeededForSpacing) {
                // Example: needing 10 from start 6 with non-ad items at 6 to 15, the count reaches
                // 10 at i = 15, so the ad goes at 15 - 5 + 1 = 11.
                int insertPosition = i - minimumNumberOfPostsBetweenAds + 1;
                // an equal ad found before takes one position
                if (numberOfItemToShiftForInsertBecauseThereIsAlreadyAnAd) {
                    insertPosition--;
                }
                // Position 0 is refused because the item at insertPosition - 1 supplies the
                // timestamp.
                if (insertPosition <= 0 || insertPosition >= updateLength) {
                    BbmLog.logErrorMessage("Scrolling ScrollAndInsertMonitor fatal logic failure");
                    return true;
                }
                if (theMostPromisingAdToLoad != null) {
                    // place the ad just below the item before the insert position
                    long insertTimeStamp = updateItems.get(insertPosition - 1).timestamp - 1;
                    Alaska.getConversationModel().requestOrderingChange(theMostPromisingAdToLoad.id, Long.toString(insertTimeStamp));

                    owner.lastInsertedAdId = theMostPromisingAdToLoad.id;
                    BbmLog.logInfoMessage("Scrolling ScrollAndInsertMonitor Successfully inserted one ad at " + insertPosition);
                } else {
                    new StringBuilder("Scrolling ScrollAndInsertMonitor Missed ad insert opportunity ").append("position=").append(insertPosition).append(" since no ad in cache");
                    BbmLog.flush();
                }

                // Recorded even when no ad was available, in which case the argument is null.
                Alaska.getEventTracker().recordAdOpportunity(theMostPromisingAdToLoad);
                return theMostPromisingAdToLoad != null;
            }
        }

        return theMostPromisingAdToLoad != null;

    }


}
