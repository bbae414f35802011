package com.IXTENO.ui.appdetails;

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
 * Batch request monitor that requests new ads when enough free space follows the visible items.
 */
final class BatchRequestCheckTask extends AutoMonitor {
    /**
     * Instantiate a new batch request check task.
     */
    BatchRequestCheckTask(UpdatesFragment owner) {
        this.owner = owner;
    }

    /**
     * Every path returns true; the check only decides whether a batch request is sent.
     */
    @Override
    protected final boolean launchInAppUpgrade() {
        FeatureFlag adsFlag = Alaska.getConversationModel().getGlobalValue("adsEnabled");
        FeatureFlag scrollingFlag = Alaska.getConversationModel().getGlobalValue("scrollEnabled");
        FeatureFlag batchSizeFlag =
                Alaska.getConversationModel().getGlobalValue("scrollBatchSize");
        FeatureFlag requestFreqFlag =
                Alaska.getConversationModel().getGlobalValue("scrollFrequency");
        FeatureFlag prefetchIntervalFlag = Alaska.getConversationModel().getGlobalValue(
                "scrollUnrenderedFetchThreshold");
        FeatureFlag prefetchTriggerPositionFlag = Alaska.getConversationModel().getGlobalValue(
                "scrollOpenSpaceFetchThreshold");

        LoadableList<AdItem> adItems = Alaska.getConversationModel().getPostRequest();
        // Nothing is done unless the ads flag is YES, and also whenever adItems.isLoaded() is
        // true.
        if (adsFlag.state != TriState.YES || adItems.isLoaded()) {
            // The flag or the pending ads are not ready, nothing to do for now.
            return true;
        }

        // All five scroll flags must be in the YES state before their values are read.
        if (scrollingFlag.state != TriState.YES || batchSizeFlag.state != TriState.YES ||
                requestFreqFlag.state != TriState.YES || prefetchIntervalFlag.state !=
                TriState.YES || prefetchTriggerPositionFlag.state != TriState.YES ) {
            // The flags are not ready, nothing to do for now.
            return true;
        }

        // Get values of the flags
        boolean adEnable = adsFlag.json.optBoolean("value", false);
        boolean scrollEnable = scrollingFlag.json.optBoolean("value", false);
        // Any missing numeric value defaults to 0.
        int batchSize = batchSizeFlag.json.optInt("value", 0);
        int requestFreq = requestFreqFlag.json.optInt("value", 0);
        int prefetchTriggerPosition = prefetchTriggerPositionFlag.json.optInt("value", 0);
        int prefetchInterval = prefetchIntervalFlag.json.optInt("value", 0);
        List<FeedItem> allFeed = owner.allUpdatesData.getValue();
        int feedSize = allFeed.size();
        // An empty feed never triggers a request.
        if (!adEnable || !scrollEnable || feedSize <= 0) {
            return true;
        }
        // Check the existing ads before creating new requests.
        List<AdItem> availableAds = AdUtils.filterAvailableAds(adItems.getValue());
        BbmLog.logDebugMessage("Scrolling mBatchRequestMonitor ready to insert ad size is " +
                availableAds.size());
        // A batch is considered only while available ads number at most prefetchInterval. Example:
        // with an interval of 2, three available ads stop here.
        if (availableAds.size() > prefetchInterval) {
            return true;
        }

        // Current startItem against the flag.
        int startPosition;
        // Example: last visible position 12 and requestFreq 4 give a start of 9. A negative start,
        // near the top of a fresh feed, is clamped to 0 and marks a first pass.
        startPosition = owner.updatesList.getLastVisiblePosition() +
                1 - requestFreq;
        boolean firstTime = false;
        // The logic is different in the first time as when we have fresh updates
        if (startPosition < 0) {
            // When it happen to be that we have fresh updates loaded.
            firstTime = true;
            startPosition = 0;
        }
        // Position to check
        int endPosition = startPosition + prefetchTriggerPosition + requestFreq;
        // Required number of valid space between ads before we relay a batch request.
        int requiredNoValidSpaceToCheck;
        // The window ends at startPosition + prefetchTriggerPosition + requestFreq; with 9, 5 and
        // 4, positions 9 to 18 are scanned. A first pass needs a run covering the visible rows
        // plus requestFreq (last visible 2 and requestFreq 4 need 7). Otherwise the run needs
        // requestFreq * 2.
        if (firstTime) {
            // first time will be window position plus the request frequency
            requiredNoValidSpaceToCheck = owner.updatesList.getLastVisiblePosition() +
                    requestFreq + 1;
        } else {
            // In regular cases where there is enough ads in the list
            // We have to find a space for twice the prefetch frequency
            requiredNoValidSpaceToCheck = requestFreq * 2;
        }
        // Initial counter of valid places.
        int numberOfValidSpace = 0;
        BbmLog.logDebugMessage("Scrolling BatchRequestMonitor checking from " + startPosition);
        // The scan stops at feedSize or past endPosition, whichever comes first. Leaving without a
        // long enough run sends nothing.
        for (int i = startPosition; i < feedSize; i++) {
            if (i > endPosition) {
                // Current position passed the last position that should be checked.
                // The algorithm stopped.
                return true;
            }
            BbmLog.flush();
            // An ad resets the count, so only an unbroken run of non-ad items counts. The first ad
            // met on a first pass switches the requirement to requestFreq * 2.
            if (allFeed.get(i).type == FeedItemType.AD) {
                BbmLog.flush();
                // The current position have an ad, It will be no space for
                // any following ones.
                numberOfValidSpace = 0;
                // if it was the first time round and there is an ad
                // now an ad is the requirement so the logic can work.
                if (firstTime) {
                    // Required free position is ad to the none ad is requestFreq + requestFreq.
                    requiredNoValidSpaceToCheck = requestFreq * 2;
                    // since it was the first one for now
                    firstTime = false;
                }
            } else {
                // Found a valid space to place and ad in it.
                numberOfValidSpace++;
                new StringBuilder("Scrolling BatchRequestMonitor found a valid item at ").append(i)
                        .append(" numberOfValidSpace is ").append(numberOfValidSpace);
                BbmLog.flush();
                // Checking if found enough valid space so we can allow more new requests
                if (numberOfValidSpace == requiredNoValidSpaceToCheck) {
                    AdUtils.requestAdsBatch(batchSize);

                    BbmLog.logInfoMessage("Scrolling BatchRequestMonitor batch request sent");
                    return true;
                }
            }
        }

        // The default value is active.
        return true;
    }

    /** The Updates fragment i.e the owner. */
    final UpdatesFragment owner;
}
