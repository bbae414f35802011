/*
 * Fills in the Google Play method's developer payload from the contact cache. It runs as an
 * AutoMonitor: the payload is set only once the cached state reports complete.
 */
package com.IXTENO.payment;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.nativeservice.ShuntState;
import com.IXTENO.payment.googleplay.GooglePlayMethod;
import com.garrobex.ids.IDS;

final class EcoIdTask extends AutoMonitor
{

    final PaymentController controller;
    final GooglePlayMethod config;

    EcoIdTask(PaymentController controller, GooglePlayMethod config)
    {
        this.controller = controller;
        this.config = config;
    }


    @Override
    protected final boolean launchInAppUpgrade()
    {
        // generate developer payload
        ShuntState state = Alaska.getContactCache();

        if (state.isComplete())
        {
            // The payload is a hash of the cached eco id with a fixed salt string appended. It
            // returns true once the payload is written. While the state is incomplete it returns
            // false and leaves the payload untouched.
            config.developerPayload = IDS.hashEcoId(state.ecoId + "ECO_ID_SALT_PLACEHOLDER");
            return true;
        }
        else
        {
            return false;
        }
    }

}
