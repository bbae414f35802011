/*
 * Runs when a purchase check finishes and sends the fragment down its completed or failed path,
 * depending on whether the purchase is valid.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.R;
import com.IXTENO.payment.ValidationCallback;
import com.IXTENO.payment.googleplay.Purchase;
import com.IXTENO.util.ToastUtil;

final class PurchaseCompleteCallback implements ValidationCallback {
    final StickerDetailFragment fragment;
    final Boolean install;
    final Purchase purchase;

    PurchaseCompleteCallback(StickerDetailFragment stickerDetailFragment, Purchase purchase, Boolean bool) {
        fragment = stickerDetailFragment;
        this.purchase = purchase;
        install = bool;
    }

    @Override
    public final void onComplete() {
        // Stops the pending slow-progress task and hides its text (8 is View.GONE) before either
        // outcome, so the notice cannot appear after the result.
        fragment.handler.removeCallbacks(fragment.timeoutRunnable);
        fragment.takingLongerText.setVisibility(8);
        if (purchase.isValid()) {
            StickerDetailFragment.onPurchaseCompleted(fragment, install);
            return;
        }
        StickerDetailFragment.onPurchaseNotCompleted(fragment, true);
        ToastUtil.showToast(R.string.sticker_store_details_screen_purchase_invalid, R.string.store_title);
    }
}
