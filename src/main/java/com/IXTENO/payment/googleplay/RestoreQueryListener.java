/*
 * Handles the inventory query made for a restore. On failure it asks for a sticker pack refresh
 * with an empty list, hides the restore toast and clears the in-progress purchase flag. On success
 * it stops any task held in GooglePlayMethod.inventory, replaces it with a new RestoreTask over
 * the owned SKUs and starts it.
 */
package com.IXTENO.payment.googleplay;

import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.payment.PaymentController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class RestoreQueryListener implements InventoryQueryListener
{
    final GooglePlayMethod controller;
    final boolean restoreOnly;
    final long timestamp;
    final PaymentController stickerStore;

    RestoreQueryListener(final GooglePlayMethod controller, final boolean restoreOnly, final long timestamp, PaymentController stickerStore)
    {
        this.controller = controller;
        this.restoreOnly = restoreOnly;
        this.timestamp = timestamp;
        this.stickerStore = stickerStore;
    }

    @Override
    public final void onQueryFinished(IabResult r, Inventory i, Inventory s)
    {
        // SKUs are copied out of the purchase map's key set, so later changes to that map do not
        // alter the list.
        List<String> skuList = r.isSuccess() ? new ArrayList<String>(i.purchaseMap.keySet()) : null;

        if (skuList == null) {
            // query failed: report an empty restore
            ((DataStore) GooglePlayMethod.eventTracker).evict(NoOpRequest.refreshStickerPacks(new ArrayList<JSONObject>()).withRefresh(restoreOnly));
            GooglePlayMethod.hideRestoreToast(controller, timestamp);

            GooglePlayMethod.clearPurchaseInProgress();
        } else {
            // The earlier task in the shared static field is stopped before being replaced.
            if (GooglePlayMethod.inventory != null) {
                GooglePlayMethod.inventory.stop();
            }

            GooglePlayMethod.inventory = new RestoreTask(this, skuList, i, s, r);
            GooglePlayMethod.inventory.start();
        }
    }
}
