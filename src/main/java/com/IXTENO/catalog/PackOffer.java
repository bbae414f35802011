/*
 * Holds one purchasable offer. parseOffer fills sku, duration and bangoContentId from JSON and
 * returns the same instance, and a null object leaves every field untouched; offerDetail and extra
 * are not set here.
 */
package com.IXTENO.catalog;

import org.json.JSONObject;

import com.IXTENO.payment.googleplay.Inventory;

public final class PackOffer extends BaseModel {

    public String sku;
    public String bangoContentId;
    public String duration;
    public String offerDetail;
    public Inventory extra;

    public final PackOffer parseOffer(JSONObject json) {
        if (json != null) {
            sku = optStringOrDefault(json, "sku", "");
            duration = optStringOrDefault(json, "duration", "");
            bangoContentId = optStringOrDefault(json, "bangoContentId", "");
        }
        return this;
    }

}
