package com.IXTENO.payment.googleplay;

/**
 * What the server made of a purchase sent to it for validation. A purchase is UNVERIFIED until the
 * server's validatePurchaseResponse arrives.
 */
public enum PurchaseState {
    UNVERIFIED,
    VALID,
    STORE_REJECTED,
    ALREADY_USED,
    CURRENTLY_UNVERIFIABLE
}
