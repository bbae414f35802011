package com.IXTENO.payment.googleplay;

/**
 * Told once whether the helper reached the billing service.
 */
public interface OnIabSetupFinishedListener {
    void onSetupFinished(IabResult result);
}
