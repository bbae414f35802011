/*
 * Handles every GCM broadcast the app receives. A registration broadcast that carries an id is
 * stored through GcmManager.saveRegistrationId. A message from the fixed sender id with a
 * non-blank mID is logged and counted through GcmManager.recordGcmReceived. Every other broadcast
 * is passed on with RESULT_OK.
 */
package com.IXTENO.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.IXTENO.BbmLog;
import com.IXTENO.util.StringUtil;

/**
 * Receives all GCM messages
 * Messages with registration ids are saved through the GcmManager
 * Messages from our sender are logged and counted
 */
public final class GcmPushReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        BbmLog.logLifecycle("onReceive", GcmPushReceiver.class);

        if (intent != null)
        {
            String action = intent.getAction();

            // Registration broadcasts set no result code, and one without a registration_id extra
            // is ignored, so nothing stored changes.
            if (action != null && action.equals("com.google.android.c2dm.intent.REGISTRATION"))
            {
                //Got a registration id
                String registrationId = intent.getStringExtra("registration_id");
                if(registrationId != null)
                {
                    GcmManager.saveRegistrationId(context, registrationId);
                }
            }
            else if ("YOUR_GCM_SENDER_ID".equals(intent.getStringExtra("from")))
            {
                String mid = intent.getStringExtra("mID");

                if(!StringUtil.isBlank(mid))
                {
                    BbmLog.logInfoMessage("Received GCM with mID " + mid);
                    GcmManager.recordGcmReceived(context);
                }

                // Messages from the sender are marked RESULT_CANCELED whether or not they carry an
                // mID, while any other message gets RESULT_OK.
                setResultCode(Activity.RESULT_CANCELED);
            }
            else
            {
                setResultCode(Activity.RESULT_OK);
            }
        }
    }
}
