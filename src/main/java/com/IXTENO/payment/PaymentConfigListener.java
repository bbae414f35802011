/*
 * One-shot listener for the payment configuration reply. It ignores every message type except
 * "paymentConfigurationResponse", parses that reply's "response" string into a PaymentConfig for
 * Store.GOOG, and stores it in PaymentController.paymentConfig.
 */
package com.IXTENO.payment;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;
import com.IXTENO.catalog.PaymentConfig;
import com.IXTENO.catalog.Store;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentConfigListener implements ShuntListener
{
    @Override
    public final void onConnected()
    {
    }


    @Override
    public final void onMessage(ShuntMessage m)
    {
        // Other message types pass through untouched, so the listener stays registered until this
        // reply arrives.
        if (m.type.equals("paymentConfigurationResponse"))
        {
            JSONObject responseBody = m.payload;

            if (responseBody.has("response"))
            {
                try
                {

                    // An empty string only logs a warning and keeps the empty config that the
                    // PaymentController constructor set.
                    if (responseBody.getString("response").length() > 0)
                    {
                        PaymentController.paymentConfig = PaymentConfig.fromJson(responseBody.getString("response"), Alaska.getInstance(), Store.GOOG);
                    }
                    else
                    {
                        BbmLog.logWarningMessage("paymentConfigurationResponse received with empty response body.");
                    }

                }
                catch (JSONException e)
                {
                    BbmLog.logError(e);
                }
            }
            else
            {
                BbmLog.logWarningMessage("paymentConfigurationResponse received with no response body.");
            }

            // This runs whether parsing succeeded, failed or was skipped, so one reply unregisters
            // the listener. It removes the static restoreListener, not necessarily this object.
            PaymentController.appCore.repository.connection.removeListener(PaymentController.restoreListener);
            PaymentController.restoreListener = null;
        }
    }
}
