package com.IXTENO.payment.googleplay;

import java.util.HashMap;
import java.util.Map;

/**
 * What one inventory query found for one item type: the purchases the user owns and the store
 * details of the products asked about, both by product id.
 */
public final class Inventory {
    public final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();
    final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();

    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    /** null when the user does not own sku. */
    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public boolean hasSkuDetails(String sku) {
        return skuMap.containsKey(sku);
    }

    /** null when the store gave no details for sku. */
    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }
}
