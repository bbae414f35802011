package com.IXTENO.payment.method;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.payment.PaymentController;
import com.IXTENO.payment.PaymentAction;
import com.IXTENO.payment.ValidationCallback;
import com.IXTENO.payment.googleplay.InventoryQueryListener;
import com.IXTENO.payment.googleplay.Purchase;
import com.IXTENO.util.TriState;

/**
 * Every payment method should implement this interface.
 * PaymentController will talk to this while dealing with various payment methods.
 */
public interface PaymentMethod {

    /**
     * Payment methods might require preparing a purchase transaction for verifications.
     * Each payment method builds the transaction details in json format.
     *
     * @param purchaseRequest the object purchase representing the transaction
     * @param type the calling action type
     * @return transaction details in json format.
     */
    public abstract String buildPurchaseData(PurchaseRequest purchaseRequest, PaymentAction type);

    /**
     * Launch purchase flow and required activities for purchasing an item.
     * @param activity Activity to start purchase flow.
     * @param id unique purchase id, this can be sticker id or an id we use to reference an entity
     * independent of payment method.
     * @param requestCode the request code to return the result to the calling activity.
     * @param listener a listener for the result of the purchase flow.
     * @param maskedWallet payment method specific purchase data.
     * @param fullWallet payment method specific product data.
     * @param itemType the type of transaction we are requesting. Mainly used with Google Play,
     * but left as a generic type.
     * @return returns true if launch went successfully, or false otherwise.
     */
    public abstract boolean launchPurchaseFlow(Activity activity, String id, int requestCode,
                                               PurchaseListener listener, String maskedWallet, String fullWallet, String itemType);

    /**
     * Sets the handler used for verification.
     * @param handler handler to restore verification result
     */
    public abstract void setHandler(ValidationCallback handler);

    /**
     * Sets the action used to reference different work flows.
     * @param action an action to reference different work flows.
     */
    public abstract void setCallback(PaymentAction action);

    /**
     * Stores an id for a requested sticker purchase, to be used upon completion/failure of the flow.
     * @param sku unique purchase id, a sticker id store for reference.
     */
    public abstract void setSku(String sku);

    /**
     * Adds an SKU to the list of items to check ability to purchase/inventory. Once added the
     * operation may be pending and inventoryPending true.
     * @param sku Item to check authorization/inventory.
     * @param listener Listener to receive the inventory query result.
     */
    public abstract void addSkuListener(String sku, InventoryQueryListener listener);

    /**
     * Cache the given <sku, purchase> tuple for future processing.
     * @param sku a unique purchase id, a sticker id
     * @param purchase the actual purchase object containing purchase relative data.
     */
    public abstract void cachePurchase(String sku, Purchase purchase);

    /**
     * Gets the latest status of the inventory operations.
     * @return True if inventory is being checked and listeners should wait before
     * using sku authorization.
     */
    public abstract boolean isInventoryPending();

    /**
     * Purchase flow ends with an activity result which is passed back to the payment method.
     * @param requestCode the request code that launched the purchase flow.
     * @param resultCode the result of the called activity.
     * @param data the data returned from the called activity.
     * @return true if it was handled, and false otherwise.
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Restore purchases restores users previously paid items.
     * @param activity activity used to show progress
     * @param click boolean value if purchase is initiated from option tab or pack preview.
     * @param controller a callback for inventory query to reference a PaymentController
     */
    public abstract void restorePurchases(Activity activity, boolean click, PaymentController
            controller);

    /**
     * Tells whether a purchase is still in progress or not.
     * @return true if the purchase is still in progress, and false otherwise.
     */
    public abstract boolean isPurchaseInProgress();

    /**
     * Mark payment method is successfully set up.
     */
    public abstract void markSetupDone();

    /**
     * Gets the init states of the setup.
     * @return reference of states which tells if payment setup is called and if it is done or not.
     */
    public abstract TriState getSetupState();

    /**
     * Gets the handler used for server side verification.
     * @return handler used for server communication.
     */
    public abstract ValidationCallback getHandler();

    /**
     * Clean up cached purchased items and owned items.
     */
    public abstract void clearCaches();

    /**
     * Dispose and cleanup a payment method.
     */
    public abstract void dispose();
}
