/*
 * Obtains a GCM registration id on a background thread and, when the service is unavailable,
 * schedules retries with growing delays. On success the id is written to preferences by
 * GcmManager.saveRegistrationId and pushed into GcmManager.registrationHolder, and any retry
 * receiver is removed. On that failure an alarm fires a broadcast that GcmRetryReceiver turns into
 * another GcmManager.loadRegistrationId call. That call starts a new task when no valid stored id
 * exists.
 */
package com.IXTENO.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.IXTENO.BbmLog;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class GcmRegisterTask extends AsyncTask<Void, Void, Void>
{
    final Context context;

    GcmRegisterTask(Context context)
    {

        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return registerWithGcm();
    }

    /**
     * Needs GcmManager.registrationHolder to be non-null when it runs.
     * GcmManager.getRegistrationHolder creates the holder before loading, and GcmRetryReceiver
     * checks it before reloading.
     */
    private Void registerWithGcm()
    {
        try
        {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            // register blocks on network I/O, which is why it runs inside doInBackground.
            String regid = gcm.register("YOUR_GCM_SENDER_ID");

            GcmManager.saveRegistrationId(context, regid);
            GcmManager.registrationHolder.setRegistrationId(regid);
            if (GcmManager.retryReceiver != null)
            {
                context.unregisterReceiver(GcmManager.retryReceiver);
                GcmManager.retryReceiver = null;
            }
        }
        catch (IOException e)
        {
            if (GoogleCloudMessaging.ERROR_SERVICE_NOT_AVAILABLE.equals(e.getMessage()))
            {
                BbmLog.logDebugMessage(e.getMessage());
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                int triedCount = prefs.getInt("gcm_registration_try_count", 0);
                //Schedule a retry via an alarm. Increase delay with each new retry up to 12 hours.
                long delay = triedCount == 0 ? 60 * 1000L :
                             triedCount == 1 ? (5 * 60 * 1000L) :
                             triedCount == 2 ? (15 * 60 * 1000L) :
                             triedCount == 3 ? 60 * 60 * 1000L : (12 * 60 * 60 * 1000L);
                // The delay follows the stored try count: 0 gives 60 s, 1 gives 5 min, 2 gives 15
                // min, 3 gives 1 h, and 4 or more gives 12 h. With a count of 2 the log reads 900
                // seconds and the count is saved as 3.
                BbmLog.logDebugMessage("Scheduling retry of GCM registration in " + delay / 1000 + " seconds");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("gcm_registration_try_count", triedCount + 1);
                editor.apply();
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                // The retry receiver is registered only while the shared field is null, so
                // repeated failures do not add duplicate receivers.
                if (GcmManager.retryReceiver == null)
                {
                    GcmManager.retryReceiver = new GcmRetryReceiver();
                    context.registerReceiver(GcmManager.retryReceiver, new IntentFilter("com.rim.bbm.ACTION_GCM_RETRY_ALARM"));
                }
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent for the same action and
                // request code, so only the latest retry alarm is live.
                PendingIntent alarm = PendingIntent.getBroadcast(context, 0,
                        new Intent("com.rim.bbm.ACTION_GCM_RETRY_ALARM"),
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, alarm);
            }
            else
            {
                // Any other I/O failure is only logged and schedules no retry.
                BbmLog.logError(e);
            }
        }
        catch (Exception e)
        {
            BbmLog.logErrorWithException(e, "Error retrieving registration id from GCM service");
        }

        return null;

    }
}
