package com.IXTENO.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ConnectionState;
import com.IXTENO.util.StringUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Manages the interaction with GCM services including registration and retries
 */
public final class GcmManager
{
    /**
     * Uptime of the most recent counted GCM. A value of 0 means none has been recorded in this
     * process.
     */
    private static long lastGcmTime = 0;
    private static boolean messageReceivedLogged = false;

    /**
     * The id is stored with the app version code and sender id. loadRegistrationId discards it
     * unless both still match. apply() writes in the background.
     */
    public static void saveRegistrationId(Context context, String regId)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int appVersion = Alaska.getInstance().getVersionCode();

        BbmLog.logInfoMessage("Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("gcm_registration_id", regId);
        editor.putInt("app_version_gcm_registered", appVersion);
        editor.putString("gcm_sender_id", "YOUR_GCM_SENDER_ID");
        editor.apply();
    }

    /**
     *  Returns the registration id holder, creating it and loading the stored id on first use.
     * @return  the registration id holder.
     */
    public static GcmRegistrationId getRegistrationHolder(Context context)
    {
        // The holder is created before loading because loadRegistrationId, and the GcmRegisterTask
        // it may start, write into registrationHolder.
        if (registrationHolder == null)
        {
            registrationHolder = new GcmRegistrationId();

            loadRegistrationId(context);
        }
        return registrationHolder;
    }

    static void loadRegistrationId(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String registrationId = prefs.getString("gcm_registration_id", "");

        if (registrationId.isEmpty())
        {
            BbmLog.logInfoMessage("GCM Registration not found.");
            registrationId = "";
        }
        else
        {
            // The Integer.MIN_VALUE default means a missing version never matches a real version
            // code.
            int registeredVersion = prefs.getInt("app_version_gcm_registered", Integer.MIN_VALUE);
            int currentVersion = Alaska.getInstance().getVersionCode();
            String savedGcmSenderId = prefs.getString("gcm_sender_id", "");

            // A stored id is reused only if it was saved under the current app version and sender
            // id. Otherwise a new one is requested.
            if (registeredVersion != currentVersion || !"YOUR_GCM_SENDER_ID".equals(savedGcmSenderId))
            {
                BbmLog.logInfoMessage("App version or sender id changed. New GCM registration id required.");
                registrationId = "";
            }
        }

        // A blank id starts a background registration. The holder keeps its previous value until
        // that task sets one.
        if(StringUtil.isBlank(registrationId))
        {
            new GcmRegisterTask(context).execute(null, null, null);
        }
        else
        {
            registrationHolder.setRegistrationId(registrationId);
        }
    }

    /**
     *  Checks if play services are installed and updated.
     *
     * @param context the relevant app context.
     * @return true if google play services are available to this device
     */
    public static boolean isPlayServicesAvailable(Context context)
    {
        boolean available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;

        return available;
    }

    public static void recordGcmReceived(Context context)
    {
        // log to Mixpanel that a GCM has been received
        Alaska.getEventTracker().trackInBackground(context, "mix_panel_gcm_received_count");
        Alaska.getInstance();
        // Uptime is compared against 60 * 1000L, which is 60 000, one minute in milliseconds.
        lastGcmTime = Alaska.getUptime();

        // Counts a GCM as "while running" only after the first minute of uptime, and only if the
        // group cache is not STOPPED.
        if (lastGcmTime > 60 * 1000L && Alaska.getGroupCache().value != ConnectionState.STOPPED)
        {
            Alaska.getEventTracker().trackInBackground(context, "mix_panel_gcm_received_while_running_count");
        }
    }

    /**
     * Checks if a BBM message has been received in the first minute of startup, and logs whether the device had already received a GCM
     */
    public static void recordMessageReceived()
    {
        Context context = Alaska.getInstance().getApplicationContext();
        Alaska.getInstance();
        final long uptimeMillis = Alaska.getUptime();
        final boolean firstMinuteAfterStartup = uptimeMillis < 60 * 1000L;
        // This runs at most once per process, because messageReceivedLogged is never cleared.
        if (!messageReceivedLogged && firstMinuteAfterStartup && isPlayServicesAvailable(context))
        {
            messageReceivedLogged = true;

            if (lastGcmTime == 0 || lastGcmTime >= 60 * 1000L) // check if signal was received this session yet and if signal was received within the first minute
            {
                Alaska.getEventTracker().trackInBackground(context, "mix_panel_messages_received_without_gcm");
            }
            else
            {
                Alaska.getEventTracker().trackInBackground(context, "mix_panel_messages_received_after_gcm");
            }
        }
    }

    static GcmRegistrationId registrationHolder;
    static BroadcastReceiver retryReceiver;
}
