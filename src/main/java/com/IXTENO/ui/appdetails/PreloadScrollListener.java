package com.IXTENO.ui.appdetails;

import android.widget.AbsListView;

import com.IXTENO.BbmLog;
import com.IXTENO.ads.AdItem;
import com.IXTENO.util.FeedItem;
import com.IXTENO.util.FeedItemType;
import com.IXTENO.util.ScrollTracker;
import com.IXTENO.util.StringUtil;

/**
 * Scroll listener for updates that preloads the ad items below the visible ones.
 */
final class PreloadScrollListener extends ScrollTracker {
    /**
     * Instantiate a new preload scroll listener.
     */
    PreloadScrollListener(UpdatesFragment owner) {
        this.owner = owner;
    }

    /**
     * Runs only when scrolling comes to rest; touch-scroll and fling states do nothing here.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // When the user stops scrolling, run the appropriate monitors.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            BbmLog.logDebugMessage("Scrolling User stopped");
            owner.channelMonitor.start();
            owner.boostMonitor.stop();
            owner.scrollAdMonitor.stop();
            owner.followMonitor.stop();
            owner.allMonitor.stop();
            // allMonitor is stopped and then started again, so it begins a fresh run instead of
            // carrying on an earlier one.
            owner.allMonitor.start();

            // Get a count of the numbers of items in the list
            int itemCount = owner.allUpdatesData.getValue().size();

            // The two positions right after the last visible one are preloaded.
            int first = owner.updatesList.getLastVisiblePosition() + 1;
            // Example: with the last visible position at 9, positions 10 and 11 are checked. The
            // loop bound on itemCount skips any that fall past the end of the list.
            int last = first + 1;

            // preload the ad items
            for (int current = first; current <= last && current < itemCount; current++) {
                FeedItem item = owner.allUpdatesData.getValue().get(current);
                if (item.type == FeedItemType.AD) {
                    AdItem adItem = (AdItem) item.data;
                    // Only ads with a non-blank "html" value get a preloaded view. A missing key
                    // counts as blank.
                    if (!StringUtil.isBlank(adItem.nonNativeContent.optString("html",
                            ""))) {
                        BbmLog.logDebugMessage("Preload AdWebView for adId =" + adItem.id);
                        owner.adPool.preloadAd(adItem, true);
                    }
                }
            }
        }
    }

    /** The owner UpdatesFragment reference. */
    final UpdatesFragment owner;
}
