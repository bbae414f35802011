package com.IXTENO.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets called on a timer to retry getting the GCM id in the case when the Google Play service is not available.
 */
final class GcmRetryReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        //Only reload the id once the registration holder exists
        if (GcmManager.registrationHolder != null)
        {
            // Rechecks the stored id. If it is still missing or stale, a new GcmRegisterTask is
            // started.
            GcmManager.loadRegistrationId(context);
        }
    }
}
