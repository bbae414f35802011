package com.IXTENO.ui.appdetails;

import com.IXTENO.payment.googleplay.Purchase;

/**
 * Runs once the server has validated an app purchase: the timeout is cancelled, then a valid
 * purchase completes and any other outcome is shown on the details screen.
 */
final class ValidationCallback implements com.IXTENO.payment.ValidationCallback {
    final AppDetailsFragment fragment;
    final Purchase purchase;
    final Boolean showShare;

    ValidationCallback(AppDetailsFragment fragment, Purchase purchase, Boolean showShare) {
        this.fragment = fragment;
        this.purchase = purchase;
        this.showShare = showShare;
    }

    @Override
    public final void onComplete() {
        fragment.handler.removeCallbacks(fragment.timeoutTask);
        if (purchase.isValid()) {
            AppDetailsFragment.onPurchaseComplete(fragment, showShare);
        } else {
            AppDetailsFragment.handleValidationResult(fragment, purchase.verificationState);
        }
    }
}
