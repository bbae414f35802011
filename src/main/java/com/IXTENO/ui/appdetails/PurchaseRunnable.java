/*
 * Starts a purchase once the payment action is confirmed. Subscriptions go through Google Play
 * with the "subs" type and everything else through carrier billing. The buy and close buttons are
 * disabled when the purchase call reports that it launched.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.analytics.PaymentMethod;
import com.IXTENO.payment.PaymentController;
import com.IXTENO.ui.dialogs.PaymentActionCallback;

final class PurchaseRunnable implements PaymentActionCallback {
    final AppDetailsFragment fragment;
    final String packId;
    final String price;
    final String skuId;
    final boolean subscription;

    PurchaseRunnable(AppDetailsFragment appDetailsFragment, String str, boolean z, String str2, String str3) {
        this.fragment = appDetailsFragment;
        this.packId = str;
        this.subscription = z;
        this.skuId = str2;
        this.price = str3;
    }

    @Override
    public final void onAction() {
        // z stays true, so the controls remain enabled, unless the chosen purchase call returns
        // true.
        boolean z = true;
        // Nothing happens when the fragment has no activity; otherwise the pack id is saved as the
        // pending link before the purchase starts.
        if (this.fragment.activity != null) {
            this.fragment.pendingLink = this.packId;
            if (this.subscription) {
                if (PaymentController.purchaseWithGooglePlay(this.fragment.getActivity(), this.fragment.purchaseListener, this.packId, this.skuId, "subs")) {
                    z = false;
                }
                // Purchase details are recorded for tracking whether or not the launch call
                // returned true.
                Alaska.getEventTracker().setPurchaseDetails(PaymentMethod.GooglePlay, null, null, this.skuId, this.packId);
            } else {
                if (PaymentController.purchaseWithCarrierBilling(this.fragment.getActivity(), this.fragment.purchaseListener, this.fragment.app.id, this.price, this.skuId, this.packId)) {
                    z = false;
                }
                Alaska.getEventTracker().setPurchaseDetails(PaymentMethod.CarrierBilling, this.fragment.app.id, this.price, this.skuId, this.packId);
            }
            this.fragment.buyButton.setEnabled(z);
            this.fragment.activity.setCloseButtonEnabled(z);
        }
    }
}
