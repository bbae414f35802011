package com.IXTENO.ui.appdetails;

import com.IXTENO.payment.googleplay.Purchase;
import com.IXTENO.payment.method.PurchaseListener;

/**
 * Result of the store's purchase flow for an app. A bought item is sent for validation with the
 * share offer on; otherwise the store is asked again whether the item is owned after all.
 */
final class PurchaseResponseListener implements PurchaseListener {
    final AppDetailsFragment fragment;

    PurchaseResponseListener(AppDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPurchaseResult(int resultCode, boolean success, Purchase purchase) {
        if (success) {
            fragment.pendingPurchase = purchase;
            AppDetailsFragment.beginPurchase(fragment, purchase, true);
            return;
        }
        AppDetailsFragment.resumePurchase(fragment, fragment.pendingLink);
    }
}
