package com.IXTENO.payment.method.carrierbilling;

import com.IXTENO.payment.method.PaymentType;
import com.IXTENO.payment.googleplay.Purchase;

import org.json.JSONException;

/**
 * Data to describe a purchase transaction.
 */
public final class CarrierBillingPurchase extends Purchase {

    /**
     * A unique identifier supplied by Bango
     */
    public String userId;
    /**
     * An identifier for the transaction.
     **/
    public String transactionId;
    /** An identifier for the passes which are eligible for carrier billing **/
    public String sku;
    public String price;
    public String licenseType;

    public String transactionType;
    /** Bango ID of the content **/
    public String contentId;

    /* auto renew ID in case it is subscription */
    public String subscriptionId;

    public CarrierBillingPurchase(String jsonPurchaseInfo, String signature, String iType)
            throws JSONException {
        super(jsonPurchaseInfo, signature, iType);
    }

    @Override
    public final PaymentType getPaymentType() {
        return PaymentType.CARRIER_BILLING_METHOD;
    }

}
