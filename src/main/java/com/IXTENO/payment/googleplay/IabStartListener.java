/*
 * Handles the end of billing setup. On success it sets setupState to YES and starts an inventory
 * query. On failure it sets NO, passes the failed result with null inventories to each waiting
 * listener, then drops the pending SKU and listener lists.
 */
package com.IXTENO.payment.googleplay;

import android.util.Log;

import com.IXTENO.util.TriState;

final class IabStartListener implements OnIabSetupFinishedListener
{
    final GooglePlayMethod controller;

    IabStartListener(final GooglePlayMethod controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onSetupFinished(IabResult r)
    {
        if (r.isSuccess()) {
            GooglePlayMethod.markInventoryPending(controller);

            controller.setupState = TriState.YES;

            controller.queryInventoryAsync();
        } else {
            Log.e("GooglePlayMethod.startUpIabHelper()", "PaymentController failed to start IAB. " + r);

            controller.setupState = TriState.NO;

            // Listeners are told before the lists are nulled; otherwise queued callers would never
            // hear of the failure.
            if (controller.listenerList != null) {
                for (InventoryQueryListener l : controller.listenerList) {
                    l.onQueryFinished(r, null, null);
                }
            }

            controller.skuList = null;
            controller.listenerList = null;
        }
    }
}
