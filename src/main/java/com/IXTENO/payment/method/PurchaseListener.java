package com.IXTENO.payment.method;

import com.IXTENO.payment.googleplay.Purchase;

/**
 * Interface to inform about purchase flow back to caller of launchPurchaseFlow().
 */
public interface PurchaseListener {

    /**
     * Callback for when a purchase is finished.
     * @param resultCode purchase result codes
     * @param success true if purchase went through and false if there is an error report.
     * @param purchase Purchase if purchased successfully, otherwise null.
     */
    public abstract void onPurchaseResult(int resultCode, boolean success, Purchase purchase);
}
