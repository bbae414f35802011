/*
 * Handles validatePurchaseResponse messages from the native service. Each response carries a
 * cookie keying a pending Purchase in GooglePlayMethod.purchasedCache. The response code sets that
 * purchase's verification state and removes the cookie, while ownedSkus holds cookies that have
 * had one 503 and await a retry. When the cache empties, the shared completion handler is called
 * and cleared; a JSON error ends the whole batch the same way.
 */
package com.IXTENO.payment.googleplay;

import android.os.Handler;

import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

import org.json.JSONException;
import org.json.JSONObject;

final class ValidationResponseListener implements ShuntListener
{
    final GooglePlayMethod controller;

    ValidationResponseListener(final GooglePlayMethod controller)
    {
        this.controller = controller;
    }

    @Override
    public final void onConnected()
    {
    }

    @Override
    public final void onMessage(ShuntMessage rd)
    {
        if (!rd.type.equals("validatePurchaseResponse")) {
            return;
        }

        JSONObject data = rd.payload;

        if (!data.has("cookie")) {
            BbmLog.logWarningMessage("validatePurchaseResponse received with no cookie");
            return;
        }

        try {
            String cookie = data.getString("cookie");
            // Cookies absent from the cache, such as after the batch was cleared below, are
            // ignored.
            if (!GooglePlayMethod.purchasedCache.containsKey(cookie)) {
                // unknown cookie
                BbmLog.logWarningMessage("validatePurchaseResponse received unknown cookie");
                return;
            }

            final int response = data.getInt("response");

            // True when this cookie has already had one 503.
            final boolean retry = GooglePlayMethod.ownedSkus.contains(cookie);
            // A second 503 for the same cookie ends its wait: it is marked CURRENTLY_UNVERIFIABLE
            // and dropped from both collections.
            if (response == 503) {
                if (retry) {
                    BbmLog.logDebugMessage("validatePurchase treat as passed");
                    GooglePlayMethod.purchasedCache.get(cookie).verificationState = PurchaseState.CURRENTLY_UNVERIFIABLE;
                    GooglePlayMethod.purchasedCache.remove(cookie);
                    GooglePlayMethod.ownedSkus.remove(cookie);
                } else {
                    BbmLog.logWarningMessage("validatePurchase retry");

                    // first 503 for this cookie: mark it for one retry
                    GooglePlayMethod.ownedSkus.add(cookie);
                }
            } else {
                // Any other code finishes the cookie. 200 sets VALID; otherwise the error field
                // picks STORE_REJECTED or ALREADY_USED, and any other error leaves the state as it
                // was.
                Purchase purchase = GooglePlayMethod.purchasedCache.get(cookie);
                if (response == 200) {
                    BbmLog.logDebugMessage("validatePurchase passed");
                    purchase.verificationState = PurchaseState.VALID;
                } else {
                    BbmLog.logWarningMessage("validatePurchase failed");
                    String error = data.optString("error", "");
                    if ("StoreRejected".equals(error)) {
                        purchase.verificationState = PurchaseState.STORE_REJECTED;
                    } else if ("AlreadyUsed".equals(error)) {
                        purchase.verificationState = PurchaseState.ALREADY_USED;
                    }
                }

                GooglePlayMethod.purchasedCache.remove(cookie);
                GooglePlayMethod.ownedSkus.remove(cookie);
            }

            // Completion fires only after the last pending cookie is answered, whatever the mix of
            // outcomes; the handler may be null.
            if (GooglePlayMethod.purchasedCache.isEmpty()) {
                BbmLog.logDebugMessage("validatePurchase listener called with results");

                if (GooglePlayMethod.handler != null) {
                    GooglePlayMethod.handler.onComplete();
                }

                GooglePlayMethod.ownedSkus.clear();
                GooglePlayMethod.clearHandler();
            } else if (!retry && !GooglePlayMethod.ownedSkus.isEmpty() && GooglePlayMethod.ownedSkus.size() >= GooglePlayMethod.purchasedCache.size()) {
                Runnable r = new ValidationRetryTask(this);
                // new Handler() binds to the calling thread's Looper, and postDelayed runs
                // ValidationRetryTask 3000 ms later.
                Handler handler = new Handler();
                handler.postDelayed(r, 3000);
            }
        } catch (JSONException e) {
            // A malformed response abandons the batch: the handler is told of completion and all
            // pending state is cleared, so the next batch starts empty.
            BbmLog.logError(e);

            if (GooglePlayMethod.handler != null) {
                GooglePlayMethod.handler.onComplete();
            }

            GooglePlayMethod.purchasedCache.clear();
            GooglePlayMethod.ownedSkus.clear();
            GooglePlayMethod.clearHandler();
        }
    }
}
