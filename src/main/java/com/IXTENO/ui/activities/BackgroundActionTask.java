/*
 * Monitor task that reads the user's vanity PIN entitlement from the message model, then marks the
 * main activity as initialized and returns true.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;

final class BackgroundActionTask extends AutoMonitor
{
    final MainActivity mainActivity;

    BackgroundActionTask(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    protected final boolean launchInAppUpgrade()
    {
        // The returned value is not kept; only the call is made.
        Alaska.getMessageModel().getVanityPinEntitlement();
        MainActivity.markInitialized();
        return true;
    }
}
