package com.IXTENO.payment.googleplay;

/**
 * Told when an inventory query ends. On failure both inventories are null.
 */
public interface InventoryQueryListener {
    /**
     * @param inventory the one-time ("inapp") products.
     * @param subscriptions the subscription ("subs") products.
     */
    void onQueryFinished(IabResult result, Inventory inventory, Inventory subscriptions);
}
