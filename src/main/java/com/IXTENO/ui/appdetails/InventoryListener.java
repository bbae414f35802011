/*
 * Handles the result of a store inventory query for one SKU and sets the detail fragment's
 * purchase state from it. Exactly one outcome applies: a failed query, an existing purchase, a
 * price to offer, or a SKU the store does not know.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.BbmLog;
import com.IXTENO.payment.googleplay.IabResult;
import com.IXTENO.payment.googleplay.Inventory;
import com.IXTENO.payment.googleplay.InventoryQueryListener;

final class InventoryListener implements InventoryQueryListener {
    final StickerDetailFragment details;
    final String sku;

    InventoryListener(StickerDetailFragment stickerDetailFragment, String str) {
        this.details = stickerDetailFragment;
        this.sku = str;
    }

    @Override
    public final void onQueryFinished(IabResult result, Inventory result1, Inventory inventory) {
        // A failed query and a null inventory both lead to the no-billing error state; the third
        // argument is not read.
        if (!result.isSuccess() || result1 == null) {
            BbmLog.logWarningMessage("StickerDetails Error when querying inventory. " + result);
            StickerDetailFragment.setPurchaseState(this.details, PurchaseState.ERROR_NO_BILLING_SERVICE);
        } else if (result1.hasPurchase(this.sku)) {
            this.details.product = result1.getPurchase(this.sku);
            if (this.details.product.state == 0 && this.details.purchaseState == PurchaseState.PURCHASING) {
                StickerDetailFragment.setPurchaseState(this.details, PurchaseState.IDLE);
            }
        } else if (result1.hasSkuDetails(this.sku)) {
            // With no purchase but known SKU details, the store's price string becomes the buy
            // button label and the pack is offered for sale.
            this.details.price = result1.getSkuDetails(this.sku).price;
            this.details.buyButton.setText(this.details.price);
            StickerDetailFragment.setPurchaseState(this.details, PurchaseState.ReadyToBuy);
        } else {
            BbmLog.logDebugMessage("StickerDetails SKU not found in store");
            StickerDetailFragment.setPurchaseState(this.details, PurchaseState.ERROR_NO_BILLING_SERVICE);
        }
    }
}
