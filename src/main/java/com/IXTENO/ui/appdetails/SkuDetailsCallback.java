package com.IXTENO.ui.appdetails;

import com.IXTENO.BbmLog;
import com.IXTENO.catalog.PackOffer;
import com.IXTENO.payment.googleplay.IabResult;
import com.IXTENO.payment.googleplay.Inventory;
import com.IXTENO.payment.googleplay.InventoryQueryListener;

/**
 * Store answer for one offer of the app. The answering inventory is kept on the offer; once every
 * offer has one, the prices are copied in and the subscribe button is offered. A failed query
 * shows the inventory error.
 */
final class SkuDetailsCallback implements InventoryQueryListener {
    final AppDetailsFragment fragment;
    final PackOffer offer;

    SkuDetailsCallback(AppDetailsFragment fragment, PackOffer offer) {
        this.fragment = fragment;
        this.offer = offer;
    }

    @Override
    public final void onQueryFinished(IabResult result, Inventory inventory, Inventory subscriptions) {
        if (!result.isSuccess() || inventory == null) {
            BbmLog.logWarningMessage("AppDetails Error when querying inventory. " + result);
            fragment.stop();
            AppDetailsFragment.markInventoryLoaded(fragment);
            fragment.inventoryResult.set(Boolean.TRUE);
            return;
        }
        // Subscriptions are answered in their own inventory.
        offer.extra = subscriptions != null && subscriptions.hasSkuDetails(offer.sku) ? subscriptions : inventory;
        for (PackOffer each : fragment.app.subSkus) {
            if (each.sku != null && each.extra == null) {
                return;
            }
        }
        AppDetailsFragment.showSubscribeButton(fragment);
        AppDetailsFragment.updateSkuPrices(fragment);
        AppDetailsFragment.markInventoryLoaded(fragment);
        fragment.inventoryResult.set(Boolean.TRUE);
    }
}
