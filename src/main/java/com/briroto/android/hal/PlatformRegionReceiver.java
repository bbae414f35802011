/*
 * Receives one region's proximity-alert broadcasts and reports entry or exit to the owning
 * provider's listener. It also holds the PendingIntent used to add the alert so that the provider
 * can remove it later.
 */
package com.briroto.android.hal;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.briroto.android.core.GRegion;

class PlatformRegionReceiver extends BroadcastReceiver
{
    ////
    //  Constructor
    ////
    
    public PlatformRegionReceiver(PlatformProximityProvider outerProvider, PendingIntent intent, GRegion region)
    {
        super();
        owner = outerProvider;
        _pendingIntent = intent;
        _region = region;
    }

    ////
    //  BroadcastReceiver
    ////

    public void onReceive(Context context, Intent intent)
    {
        boolean entering;
        String action = intent.getAction();
        // Only the prefix is tested because the provider appends a per-region suffix, and the
        // receiver is registered for its own exact action.
        if (action.startsWith("com.briroto.android.hal.proximity.REGION") && null != owner._listener)
        {
            // A missing KEY_PROXIMITY_ENTERING extra defaults to true, so such a broadcast is
            // reported as an entry.
            entering = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, true);
            if (entering)
            {
                owner._listener.regionEntered(_region);
            }
            else
            {
                owner._listener.regionLeft(_region);
            }
        }
    }

    ////
    //  Accessors
    ////

    public PendingIntent getPendingIntent()
    {
        return _pendingIntent;
    }

    ////
    //  Fields
    ////

    final PlatformProximityProvider owner;

    private PendingIntent _pendingIntent;
    private GRegion _region;
}
