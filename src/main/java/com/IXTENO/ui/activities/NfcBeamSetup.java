/*
 * For each activity that starts, registers the NFC invite handler as its push-complete callback,
 * but only when the device lists the NFC feature.
 */
package com.IXTENO.ui.activities;

import android.app.Activity;
import android.nfc.NfcAdapter;

import com.IXTENO.ui.NfcInviteHandler;
import com.IXTENO.ui.lifecycle.ActivityLifecycleAdapter;

public final class NfcBeamSetup extends ActivityLifecycleAdapter
{
	@Override
    public final void onActivityStarted(Activity activity)
    {
        if (activity.getPackageManager().hasSystemFeature("android.hardware.nfc"))
        {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
            // getDefaultAdapter returns null when there is no NFC adapter, and in that case no
            // callback is set.
            if (nfcAdapter != null)
            {
                nfcAdapter.setOnNdefPushCompleteCallback(NfcInviteHandler.getInstance(activity), activity);
            }
        }
    }
}
