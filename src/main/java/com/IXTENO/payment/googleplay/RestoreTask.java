/*
 * AutoMonitor task that gathers purchases to validate for a restore. launchInAppUpgrade reads the
 * owned sticker pack list. When its isLoaded() is false, it keeps each SKU whose pack id is
 * non-empty, not already owned and present in the inventory with state 0. It adds every pending
 * purchase, sends the list for validation with a RestoreCompleteCallback, clears
 * GooglePlayMethod.inventory and returns true; otherwise it returns false.
 */
package com.IXTENO.payment.googleplay;

import android.text.TextUtils;

import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.model.OwnedStickerPack;
import com.IXTENO.payment.PaymentAction;
import com.IXTENO.payment.PaymentController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

final class RestoreTask extends AutoMonitor
{
    final RestoreQueryListener parent;

    /**
     * Raw list of SKU strings from the owned inventory, cast to List<String> when iterated.
     */
    final List skus;

    final Inventory purchases;

    /**
     * Every purchase in this inventory is sent for validation without the ownership or state
     * checks applied to skus.
     */
    final Inventory pendingPurchases;

    /**
     * Kept so RestoreCompleteCallback can report its response code as the last failure code.
     */
    final IabResult result;

    RestoreTask(final RestoreQueryListener parent, final List skus, final Inventory purchases, final Inventory pendingPurchases, final IabResult result)
    {
        this.parent = parent;
        this.skus = skus;
        this.purchases = purchases;
        this.pendingPurchases = pendingPurchases;
        this.result = result;
    }

    @Override
    protected final boolean launchInAppUpgrade()
    {
        LoadableList<OwnedStickerPack> laOwnedStickerPacks = GooglePlayMethod.eventTracker.getDefaultStatus();
        if (!laOwnedStickerPacks.isLoaded()) {
            List<OwnedStickerPack> stickerPacksOwned = laOwnedStickerPacks.getValue();

            // A set makes each SKU's ownership check a lookup rather than a scan of the owned
            // list.
            HashSet<String> stickerPackIds = new HashSet<String>(stickerPacksOwned.size());
            for (OwnedStickerPack pack : stickerPacksOwned) {
                stickerPackIds.add(pack.externalId);
            }

            ArrayList<Purchase> purchasesToValidate = new ArrayList<Purchase>();

            for (String sku : (List<String>)skus) {
                String externalId = PaymentController.extractStickerPackId(sku);

                if (TextUtils.isEmpty(externalId) || stickerPackIds.contains(externalId)) {
                    // No need to restore if it's already owned
                    continue;
                }

                if (!purchases.hasPurchase(sku)) {
                    continue;
                }

                Purchase purchase = purchases.getPurchase(sku);
                if (purchase.state != 0) {
                    continue;
                }

                purchasesToValidate.add(purchase);
            }

            purchasesToValidate.addAll(new ArrayList<Purchase>(pendingPurchases.purchaseMap.values()));

            // The same list goes to the callback, which later counts these purchases and converts
            // the sticker ones.
            PaymentController.validatePurchases(purchasesToValidate, PaymentAction.Restore, new RestoreCompleteCallback(this, purchasesToValidate));

            // With the shared field cleared, the next restore finds no task there to stop.
            GooglePlayMethod.inventory = null;
            // dispose runs only when setup has finished and the listener was given a store
            // controller.
            if (GooglePlayMethod.setupDone && parent.stickerStore != null) {
                PaymentController.dispose();
            }

            return true;
        }

        return false;
    }
}
