package com.IXTENO.payment.googleplay;

import com.IXTENO.payment.method.PaymentType;
import com.IXTENO.payment.method.PurchaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: the purchase data JSON, its signature and the
 * item type ("inapp" or "subs") it was bought as.
 */
public class Purchase implements PurchaseRequest {
    public String itemType;
    public final String json;
    public final String signature;
    public final String packageName;
    public final String productId;
    /** The product id under the name the payment code looks items up by. */
    public final String sku;
    public final long purchaseTime;
    /** 0 purchased, 1 cancelled, 2 refunded. */
    public final int state;
    public final String developerPayload;
    public final String purchaseToken;
    public boolean subscription;
    public PurchaseState verificationState = PurchaseState.UNVERIFIED;

    /**
     * @throws JSONException when jsonPurchaseInfo is not a JSON object.
     */
    public Purchase(String jsonPurchaseInfo, String signature, String itemType) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.itemType = itemType;
        this.json = jsonPurchaseInfo;
        this.signature = signature;
        this.packageName = o.optString("packageName");
        this.productId = o.optString("productId");
        this.sku = this.productId;
        this.purchaseTime = o.optLong("purchaseTime");
        this.state = o.optInt("purchaseState");
        this.developerPayload = o.optString("developerPayload");
        this.purchaseToken = o.optString("token", o.optString("purchaseToken"));
        this.subscription = IabHelper.ITEM_TYPE_SUBS.equals(itemType);
    }

    public boolean isPurchased() {
        return state == 0;
    }

    public boolean isValid() {
        return verificationState == PurchaseState.VALID;
    }

    @Override
    public PaymentType getPaymentType() {
        return PaymentType.GOOGLE_PLAY_METHOD;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + "):" + json;
    }
}
