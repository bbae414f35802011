package com.IXTENO.payment.googleplay;

/**
 * Told when a purchase flow ends; purchase is null unless the result is a success.
 */
public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(IabResult result, Purchase purchase);
}
