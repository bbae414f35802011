/*
 * Receives the result of the store purchase flow: on success the purchase is kept on the fragment
 * and submitted, otherwise the fragment's failure path runs.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.payment.method.PurchaseListener;
import com.IXTENO.payment.googleplay.Purchase;

final class PurchaseResultListener implements PurchaseListener {
    final StickerDetailFragment fragment;

    PurchaseResultListener(StickerDetailFragment stickerDetailFragment) {
        fragment = stickerDetailFragment;
    }

    @Override
    public final void onPurchaseResult(int i, boolean z, Purchase purchase) {
        if (z) {
            fragment.product = purchase;
            StickerDetailFragment.submitPurchase(fragment, purchase, true);
            return;
        }
        // The false flag here contrasts with the true that PurchaseCompleteCallback passes when
        // validation rejects a purchase.
        StickerDetailFragment.onPurchaseNotCompleted(fragment, false);
    }
}
