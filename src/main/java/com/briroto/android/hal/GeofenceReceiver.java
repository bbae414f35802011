/*
 * Turns geofence broadcasts into listener calls on its owning GeofenceProximityProvider. onReceive
 * checks the action prefix, that a listener is set and that the intent carries no error. It then
 * maps each triggering fence's request id to a stored region and reports an entry for transition 1
 * or an exit for transition 2. Any Throwable is swallowed, so a malformed intent produces no
 * callback.
 */
package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briroto.android.core.GRegion;
import com.briroto.android.hal.gms.location.Geofence;
import com.briroto.android.hal.gms.location.LocationClient;

import java.util.List;

class GeofenceReceiver extends BroadcastReceiver
{
    ////
    //  Constructor
    ////

    public GeofenceReceiver(GeofenceProximityProvider outerProvider)
    {
        super();
        owner = outerProvider;
    }

    ////
    //  BroadcastReceiver
    ////

    public void onReceive(Context context, Intent intent)
    {
        try
        {
            String action = intent.getAction();
            // A null action throws NullPointerException here, which the catch below absorbs.
            if (action.startsWith("com.briroto.android.hal.proximity.REGION") && null != owner.listener && !LocationClient.hasError(intent))
            {
                int transition = LocationClient.getGeofenceTransition(intent);
                //  1 is entering, 2 is leaving.
                if ((transition & 3) != 0)
                {
                    List<Geofence> fences = LocationClient.getTriggeringGeofences(intent);
                    for (int i = 0; i < fences.size(); ++i)
                    {
                        String id = fences.get(i).getRequestId();
                        GRegion region = owner.regions.get(id);
                        // Fences whose id is no longer in the table, such as one removed after the
                        // event fired, are skipped.
                        if (null != region)
                        {
                            // Transitions are compared exactly, so a combined value of 3 passes
                            // the mask test above but matches neither branch.
                            if (1 == transition)
                            {
                                owner.listener.regionEntered(region);
                            }
                            else if (2 == transition)
                            {
                                owner.listener.regionLeft(region);
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable ignored)
        {
        }
    }

    ////
    //  Fields
    ////

    final GeofenceProximityProvider owner;
}
