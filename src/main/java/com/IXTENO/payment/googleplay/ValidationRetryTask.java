/*
 * Resends validation for each cookie waiting in GooglePlayMethod.ownedSkus. It rebuilds the
 * purchase data through the controller with the shared callback, then issues a validatePurchase
 * request tagged with the same cookie so ValidationResponseListener can match the answer.
 */
package com.IXTENO.payment.googleplay;

import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;

final class ValidationRetryTask implements Runnable
{
    final ValidationResponseListener listener;

    ValidationRetryTask(final ValidationResponseListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        BbmLog.logDebugMessage("Attempting validatePurchase retries");

        for (String cookie : GooglePlayMethod.ownedSkus) {
            Purchase purchase = GooglePlayMethod.purchasedCache.get(cookie);
            // Cookies whose purchase has already left the cache are skipped.
            if (purchase != null) {
                String payload = listener.controller.buildPurchaseData(purchase, GooglePlayMethod.callback);
                ((DataStore) GooglePlayMethod.eventTracker).evict(NoOpRequest.validatePurchase(payload).withCookie(cookie));
            }
        }
    }
}
