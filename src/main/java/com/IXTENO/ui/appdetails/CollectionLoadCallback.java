/*
 * Receives the apps of a fetched collection and applies them to AppStoreFragment. A result is
 * ignored unless the fragment is added, resumed and visible, and is not hidden, detached or being
 * removed; loadingInProgress is cleared only in that state. A null or empty list shows the
 * unavailable message, and the retry controls while retryCount is below 2. A non-empty list resets
 * retryCount, keeps the consumed marks of apps already shown, replaces appList, refreshes the
 * derived sections, scrolls to the top and queues a list-view analytics event.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.analytics.AnalyticsAttribute;
import com.IXTENO.analytics.AnalyticsEvent;
import com.IXTENO.analytics.StoreOrigin;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.goods.fetch.CollectionCallback;
import com.IXTENO.catalog.VirtualGood;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class CollectionLoadCallback implements CollectionCallback {
    final AppStoreFragment outer;

    CollectionLoadCallback(AppStoreFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public final void onCollectionLoaded(List<VirtualGood> vgs) {
        if (!(outer.isDetached() ||
                outer.isRemoving() ||
                !outer.isAdded() ||
                outer.isHidden() ||
                !outer.isResumed())) {
            if (outer.isVisible()) {
                boolean appsMissing;
                outer.loadingInProgress = false;
                outer.loadingContainer.setVisibility(View.GONE);
                // A null list and an empty list are handled the same way, as a failed load.
                if (vgs == null || vgs.isEmpty()) {
                    appsMissing = true;
                } else {
                    appsMissing = false;
                }
                if (appsMissing) {
                    outer.gridView.setVisibility(View.GONE);
                    outer.unavailableMessage.setVisibility(View.VISIBLE);
                    // The same retry rule as in loadApps: retryCount 0 or 1 offers the button, and
                    // 2 or more hides it.
                    if (outer.retryCount < 2) {
                        outer.unavailableRetryMessage.setVisibility(View.VISIBLE);
                        outer.retryButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    outer.unavailableRetryMessage.setVisibility(View.GONE);
                    outer.retryButton.setVisibility(View.GONE);
                    return;
                }
                // Resetting here means a later failure offers the full number of retries again.
                outer.retryCount = 0;
                outer.gridView.setVisibility(View.VISIBLE);
                outer.unavailableMessage.setVisibility(View.GONE);
                // keep the consumed state of apps already shown
                if (outer.appList != null) {
                    // Matched by id, not by object: if app "7" was consumed in the old list, the
                    // freshly fetched "7" is consumed too.
                    Set<String> oldPurchasedApps = new HashSet<>();
                    for (VirtualGood appInfo : outer.appList) {
                        if (appInfo.isConsumed()) {
                            oldPurchasedApps.add(appInfo.id);
                        }
                    }
                    if (!oldPurchasedApps.isEmpty()) {
                        for (VirtualGood app : vgs) {
                            if (oldPurchasedApps.contains(app.id)) {
                                app.consume();
                            }
                        }
                    }
                }
                // Must be assigned before refresh, because AppListTask reads appList when it
                // derives the sections.
                outer.appList = vgs;
                outer.appListTask.refresh();
                // Returns the grid to the first item so the new list is shown from its start.
                outer.gridView.smoothScrollToPosition(0);
                UsageTracker eventTracker = Alaska.getEventTracker();
                StoreOrigin origin = StoreOrigin.ViewAll;
                try {
                    JSONObject data = new JSONObject();
                    data.put(AnalyticsAttribute.StoreVGSelectionSource.toString(), origin.toString());
                    eventTracker.addPendingEvent(AnalyticsEvent.StoreVGListViewEvent, data);
                } catch (JSONException je) {
                    BbmLog.logError(je);
                }
            }
        }
    }
}
