package com.IXTENO.analytics;

/**
 * The subscription purchase event that UsageTracker fills from the purchase setters and sends in
 * flushPurchaseEvent. A String left null and an int left at -1 count as unset and are not sent.
 */
public final class ConnectionState {
    final UsageTracker tracker;

    public String productId;
    public String paymentProduceId;
    public String dialogAction;
    public String paymentMethodType;
    public String carrierBillingId;
    public String bangoId;
    public String sku;
    public int queryInventoryResult = -1;
    public String queryInventorySuccess;
    public String carrierBillingResponse;
    public String googlePlayResponse;
    public int googlePlayResponseCode = -1;
    /** The app id whose purchase took longer than expected. */
    public String timeOut;
    public int webViewError = -1;
    public String price;
    public String googlePlayResult;
    public String carrierBillingResult;
    public String validationResult;
    public String unexpectedError;
    public String validationResponseCode;
    public String wrongDurationId;
    public String purchaseSuccess;

    ConnectionState(UsageTracker tracker) {
        this.tracker = tracker;
    }
}
