/*
 * Receives the outcome of a purchase flow and gives the controller's purchase listener a pass or
 * fail verdict. It also records the message, code and a true or false outcome with the event
 * tracker. Nothing happens when no purchase listener is set.
 */
package com.IXTENO.payment.googleplay;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.analytics.Outcome;

final class PurchaseResultListener implements OnPurchaseFinishedListener
{
    final GooglePlayMethod controller;

    PurchaseResultListener(final GooglePlayMethod controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onPurchaseFinished(IabResult result, Purchase purchase)
    {
        if (controller.purchaseListener != null) {
            // A purchase passes only if the result succeeded, a purchase came back, its developer
            // payload equals the controller's, its state is 0 and its SKU matches. A null payload
            // fails, and TextUtils.equals treats two null SKUs as equal.
            if (result.isSuccess() && purchase != null
                && (purchase.developerPayload == null ? false : purchase.developerPayload
                    .equals(controller.developerPayload)) && (purchase.state == 0)
                && (TextUtils.equals(purchase.sku, controller.sku))) {
                controller.purchaseListener.onPurchaseResult(result.response, true, purchase);
                Alaska.getInstance();
                Alaska.getEventTracker().setGooglePlayResult(result.message, result.response, Outcome.True);
            } else {
                // The log separates a failed or empty purchase from one that arrived but failed
                // the payload, state or SKU checks.
                if (!result.isSuccess() || purchase == null) {
                    BbmLog.logWarningMessage("Purchase did not succeed." + result);
                } else {
                    BbmLog.logErrorMessage("Developer payload/sku failed verification");
                }

                // Failures reach the listener with a false flag and a null purchase, never the
                // rejected purchase object.
                controller.purchaseListener.onPurchaseResult(result.response, false, null);
                Alaska.getInstance();
                Alaska.getEventTracker().setGooglePlayResult(result.message, result.response, Outcome.False);
            }
        }
    }
}
