/*
 * Handles the result of an inventory query for one ad id: when the query succeeded and the batch
 * inventory holds a purchase for that id, the owning fragment starts that purchase; otherwise it
 * refreshes its buy state.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.payment.googleplay.Inventory;
import com.IXTENO.payment.googleplay.IabResult;
import com.IXTENO.payment.googleplay.InventoryQueryListener;

final class AdFetchCallback implements InventoryQueryListener {
    final AppDetailsFragment owner;
    final String adId;

    AdFetchCallback(AppDetailsFragment owner, String adId) {
        this.owner = owner;
        this.adId = adId;
    }

    @Override
    public final void onQueryFinished(IabResult result, Inventory inventory, Inventory batchResult) {

        if (result.isSuccess() && batchResult != null && batchResult.hasPurchase(adId)) {
            owner.pendingPurchase = batchResult.getPurchase(adId);
            AppDetailsFragment.beginPurchase(owner, owner.pendingPurchase, false);
        } else {
            AppDetailsFragment.refreshBuyState(owner, true);
        }

        // Cleared on both paths, once the query has been answered.
        owner.pendingLink = null;
    }
}
