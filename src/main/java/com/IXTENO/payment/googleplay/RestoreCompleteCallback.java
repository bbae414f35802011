/*
 * Runs after restored purchases are validated and tallies outcomes per item type, with "inapp" as
 * sticker and anything else as subscription. Each purchased in-app item in state 0 becomes a JSON
 * entry with its sticker pack id and time owned. It reports the counts as an analytics event, asks
 * the data store to refresh sticker packs with that list and clears the in-progress purchase flag.
 * It then hides the restore toast and shows an error toast if any item was not purchased.
 */
package com.IXTENO.payment.googleplay;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.analytics.AnalyticsEvent;
import com.IXTENO.analytics.RestoreMetric;
import com.IXTENO.analytics.UsageTracker;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.payment.PaymentController;
import com.IXTENO.payment.ValidationCallback;
import com.IXTENO.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class RestoreCompleteCallback implements ValidationCallback
{
    final RestoreTask parent;
    /**
     * Raw list; each element is cast to Purchase in onComplete, so any other element type fails
     * with ClassCastException.
     */
    final ArrayList restoredPurchases;

    RestoreCompleteCallback(final RestoreTask parent, final ArrayList restoredPurchases)
    {
        this.parent = parent;
        this.restoredPurchases = restoredPurchases;
    }

    @Override
    public final void onComplete()
    {
        ArrayList<JSONObject> restoredStickerPackIdList = new ArrayList<JSONObject>();

        boolean didFail = false;

        int numberFailures = 0;
        int numberStickerFailures = 0;
        int numberSubFailures = 0;
        int numberStickerSuccesses = 0;
        int numberSubSuccesses = 0;

        for (Object object : restoredPurchases) {
            Purchase purchase = (Purchase)object;

            // Unpurchased items are counted as failures by type and set didFail, which later
            // triggers the error toast.
            if (!purchase.isPurchased()) {
                didFail = true;
                if (!"inapp".equals(purchase.itemType)) {
                    numberSubFailures++;
                } else {
                    numberStickerFailures++;
                }
                continue;
            }

            // numberFailures is incremented for each purchased item and later reported as the
            // success number. For example, 5 items with 2 unpurchased give 3 here and a failure
            // number of 5 - 3 = 2.
            numberFailures++;

            // Purchased subscriptions are only counted; only in-app items can become sticker pack
            // entries.
            if (!"inapp".equals(purchase.itemType)) {
                numberSubSuccesses++;
                continue;
            }

            String externalId = PaymentController.extractStickerPackId(purchase.sku);

            // A purchased in-app item in any other state counts as neither a sticker success nor a
            // sticker failure.
            if (purchase.state == 0) {
                BbmLog.logInfoMessage("restoring sticker pack: " + externalId);

                try {
                    // Integer division drops the last three digits, so 1234567 becomes 1234; the
                    // result is stored as a string.
                    long time = purchase.purchaseTime / 1000;

                    JSONObject d = new JSONObject();
                    d.put("id", externalId);
                    d.put("timeOwned", String.valueOf(time));

                    restoredStickerPackIdList.add(d);
                    numberStickerSuccesses++;
                } catch (JSONException e) {
                    BbmLog.logError(e);
                }
            }
        }

        UsageTracker usageTracker = Alaska.getEventTracker();
        // The reported failure code is the response of the query result that began the restore,
        // not a per-item code.
        int lastFailureCode = parent.result.response;
        int totalNumber = restoredPurchases.size();
        int successNumber = numberFailures;

        // report restore statistics
        try {
            JSONObject event = new JSONObject();
            event.put(RestoreMetric.RestoreLastFailureCode.toString(), lastFailureCode);
            event.put(RestoreMetric.RestoreTotalNumber.toString(), totalNumber);
            event.put(RestoreMetric.RestoreSuccessNumber.toString(), successNumber);
            event.put(RestoreMetric.RestoreStickerFailureNumber.toString(), numberStickerFailures);
            event.put(RestoreMetric.RestoreStickerSuccessNumber.toString(), numberStickerSuccesses);
            event.put(RestoreMetric.RestoreSubFailureNumber.toString(), numberSubFailures);
            event.put(RestoreMetric.RestoreSubSuccessNumber.toString(), numberSubSuccesses);
            event.put(RestoreMetric.RestoreFailureNumber.toString(), totalNumber - successNumber);

            // The event is sent only when at least one purchase was validated. Any error while
            // building or sending it is only logged, so the cleanup below still runs.
            if (totalNumber > 0) {
                usageTracker.mixpanel.track(AnalyticsEvent.StorePurchaseRestoreEvent.toString(), event);
            }
        } catch (Exception e) {
            BbmLog.logError(e);
        }

        ((DataStore) GooglePlayMethod.eventTracker).evict(NoOpRequest.refreshStickerPacks(restoredStickerPackIdList).withRefresh(parent.parent.restoreOnly));

        GooglePlayMethod.clearPurchaseInProgress();

        // The timestamp came from the RestoreQueryListener that began this restore and selects
        // which restore toast to hide.
        GooglePlayMethod.hideRestoreToast(parent.parent.controller, parent.parent.timestamp);

        // The error toast appears if any item was not purchased, even when others were restored.
        if (didFail) {
            ToastUtil.showToast(R.string.restoring_your_purchases_error, R.string.store_title);
        }
    }
}
