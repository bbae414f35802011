package com.IXTENO.payment.googleplay;

import android.os.Handler;
import android.os.RemoteException;

import com.IXTENO.BbmLog;

import java.util.List;

/**
 * Runs one inventory query off the main thread: the owned purchases and the store details of
 * skus, first for one-time products and then, where supported, for subscriptions. The listener is
 * told on handler's thread, unless the helper was disposed of meanwhile. The caller has flagged the
 * helper busy; this task clears the flag.
 */
final class InventoryQueryTask implements Runnable {
    final IabHelper helper;
    final List<String> skus;
    final InventoryQueryListener listener;
    final Handler handler;

    InventoryQueryTask(IabHelper helper, List<String> skus, InventoryQueryListener listener, Handler handler) {
        this.helper = helper;
        this.skus = skus;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        IabResult result = new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        Inventory inventory = new Inventory();
        Inventory subscriptions = new Inventory();
        try {
            int response = helper.service == null ? IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                    : helper.queryPurchases(inventory, IabHelper.ITEM_TYPE_INAPP);
            if (response == IabHelper.BILLING_RESPONSE_RESULT_OK) {
                response = helper.querySkuDetails(inventory, IabHelper.ITEM_TYPE_INAPP, skus);
            }
            if (response == IabHelper.BILLING_RESPONSE_RESULT_OK && helper.subscriptionsSupported) {
                response = helper.queryPurchases(subscriptions, IabHelper.ITEM_TYPE_SUBS);
                if (response == IabHelper.BILLING_RESPONSE_RESULT_OK) {
                    response = helper.querySkuDetails(subscriptions, IabHelper.ITEM_TYPE_SUBS, skus);
                }
            }
            if (response != IabHelper.BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Error refreshing inventory (querying owned items).");
            }
        } catch (RemoteException e) {
            BbmLog.logError(e);
            result = new IabResult(IabHelper.IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        }
        helper.flagEndAsync();

        final IabResult finalResult = result;
        final Inventory finalInventory = result.isSuccess() ? inventory : null;
        final Inventory finalSubscriptions = result.isSuccess() ? subscriptions : null;
        if (!helper.disposed && listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onQueryFinished(finalResult, finalInventory, finalSubscriptions);
                }
            });
        }
    }
}
