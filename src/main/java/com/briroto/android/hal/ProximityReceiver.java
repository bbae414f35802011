package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GLocationManager;
import com.briroto.android.hal.gms.common.GooglePlayServicesUtil;
import com.briroto.android.hal.gms.location.Geofence;
import com.briroto.android.hal.gms.location.LocationClient;

import java.util.List;

/**
 * This receiver translates the proximity region notifications from the Google Play
 * Services location service (LocationClient) into application specific notifications
 * ACTION_APP_REGION. When the Briroto service is running (BrirotoService._briroto != null),
 * this receiver does nothing - Briroto itself is processing these messages. And when
 * the Briroto service is sleeping (BrirotoService._briroto == null), this receiver is there
 * to re-send these messages as app-specific notifications.
 *
 * To listen for these proximity notifications, your application will need to register
 * a broadcast receiver for the com.briroto.android.app.proximity.REGION action.  The
 * following extras are included in the intent:
 *   EXTRA_REGION_ID - Region ID that was used when registering the geofence
 *   EXTRA_TRANSITION - Transition that was detected (1 for enter, 2 for exit)
 *
 * @exclude
 */
public class ProximityReceiver extends BroadcastReceiver
{
    /**
     * Constructor
     */
    public ProximityReceiver()
    {
        // Precache all GooglePlayServices class references, so any potential class
        // resolution exceptions are thrown here during boot
        GooglePlayServicesUtil.init();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            // Only listen for LocationClient proximity intents
            if (ACTION_HAL_REGION.equals(intent.getAction()))
            {
                // Ony interested if the Briroto service isn't running (i.e. where _briroto is null).
                // If _briroto is non-null, then the service is running and will pick this up.
                if (BrirotoService._briroto == null)
                {
                    handleTransition(context, intent);
                }
            }
        }
        catch (Throwable e)
        {
        }
    }

    /**
     * Forwards on any transition notifications from LocationClient (only interested
     * in the enter/exit events) as region notifications as references by extras
     *
     * @param context   Context
     * @param intent    LocationClient intent from system
     */
    private void handleTransition(Context context, Intent intent)
    {
        // Don't process geofence if error occurred
        if (LocationClient.hasError(intent) == false)
        {
            // Get the transition type, only enter (1) and exit (2) are of interest
            int transition = LocationClient.getGeofenceTransition(intent);
            if ((transition & 3) != 0)
            {
                // Walk through all triggering geofences.
                int gmsTransition;
                List<Geofence> triggerList = LocationClient.getTriggeringGeofences(intent);
                for (int i = 0; i < triggerList.size(); ++i)
                {
                    // Enter is forwarded as 1, anything else as exit (2)
                    gmsTransition = (1 == transition) ? 1 : 2;
                    broadcastRegion(context, triggerList.get(i).getRequestId(), gmsTransition);
                }
            }
        }
    }

    /**
     * Generate an ACTION_APP_REGION broadcast intent to send out a local secure broadcast message
     * back to the originating application
     *
     * @param context   Context
     * @param regionId  Region ID identifying the region that was involved in the transition
     * @param gmsTransition  Transition that was detected
     */
    private void broadcastRegion(Context context, String regionId, int gmsTransition)
    {
        Intent region = new Intent(ACTION_APP_REGION);
        region.setPackage(context.getPackageName());
        region.putExtra(EXTRA_REGION_ID, regionId);
        region.putExtra(EXTRA_TRANSITION, gmsTransition);
        context.sendBroadcast(region);
    }

    /**
     * Attempts to determine whether this intent contains a region that originated from this
     * application. If so, it the GLocationManager region translator to handle this geofence.
     *
     * @param intent          Intent that was broadcast
     * @param briroto         Briroto instance
     */
    public static void propagateGeofence(Intent intent, GBriroto briroto)
    {
        try
        {
            if (ACTION_APP_REGION.equals(intent.getAction()))
            {
                String regionId = intent.getStringExtra(EXTRA_REGION_ID);
                int gmsTransition = intent.getIntExtra(EXTRA_TRANSITION, -1);
                GLocationManager manager = briroto.getLocationManager();
                if (null != manager)
                {
                    manager.handleGeofence(regionId, gmsTransition);
                }
            }
        }
        catch (Throwable e)
        {
        }
    }

    // Intent actions
    public static final String ACTION_HAL_REGION = "com.briroto.android.hal.proximity.REGION";
    public static final String ACTION_APP_REGION = "com.briroto.android.app.proximity.REGION";

    // Intent extras
    public static final String EXTRA_REGION_ID = "region_id";
    public static final String EXTRA_TRANSITION = "transition";
}
