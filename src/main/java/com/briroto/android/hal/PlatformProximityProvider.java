/*
 * Monitors regions with LocationManager proximity alerts, using one broadcast receiver and one
 * PendingIntent per region. startMonitoring derives a region-specific action, registers a
 * PlatformRegionReceiver for it and adds the alert. The table maps each region to its receiver so
 * that stopMonitoring can remove the alert with the same PendingIntent and unregister the
 * receiver. Receivers read the package-visible _listener when an alert fires.
 */
package com.briroto.android.hal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GProximityListener;
import com.briroto.android.core.GProximityProvider;
import com.briroto.android.core.GRegion;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

class PlatformProximityProvider implements GProximityProvider
{
    ////
    //  Static
    ////

    private static final String REGION_ACTION = "com.briroto.android.hal.proximity.REGION";

    ////
    //  Constructor
    ////

    public PlatformProximityProvider(Context context)
    {
        _context = context;
        _locationManager = (LocationManager)_context.getSystemService(Context.LOCATION_SERVICE);
        _regions = new Hashtable<GRegion, PlatformRegionReceiver>();
    }

    ////
    //  GProximityProvider
    ////

    @Override
    public void setProximityListener(GProximityListener listener)
    {
        _listener = listener;
    }

    /**
     * Regions are keyed by the object itself, so the duplicate test relies on GRegion's equals and
     * hashCode.
     */
    @Override
    public void startMonitoring(GRegion region)
    {
        //  Add to region tracked?
        if (!_regions.containsKey(region))
        {
            //  Own a pending intent.
            String action = REGION_ACTION + '_' + region.hashCode();
            // The action ends in "_" plus the region's hash code; for example, a hash of 42 gives
            // the action suffix "_42". Intents with different actions are not equal, so each
            // distinct action yields its own PendingIntent even with request code 0.
            PendingIntent intent = PendingIntent.getBroadcast(_context, 0, new Intent(action), 0);

            //  Save the receiver.
            PlatformRegionReceiver receiver = new PlatformRegionReceiver(this, intent, region);
            // From API 33 on, registerReceiver takes an export flag, and each region receiver is
            // registered as not exported.
            if (Build.VERSION.SDK_INT >= 33)
            {
                _context.registerReceiver(receiver, new IntentFilter(action),
                        Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                _context.registerReceiver(receiver, new IntentFilter(action));
            }

            //  Add circular proximity alert.
            _locationManager.addProximityAlert(region.getLatitude(),
                    region.getLongitude(),
                    (float)region.getRadius(),
                    -1,
                    intent);

            // The region is stored only after the alert is added; the -1 expiration passed above
            // means the alert does not expire.
            _regions.put(region, receiver);
        }
    }

    @Override
    public void startMonitoring(GArray<GRegion> regions)
    {
        // Each region goes through the single-region path, so regions already in the table are
        // skipped.
        Iterator<GRegion> itr = regions.iterator();
        while (itr.hasNext())
        {
            startMonitoring(itr.next());
        }
    }

    @Override
    public void stopMonitoring(GRegion region)
    {
        PlatformRegionReceiver receiver = _regions.get(region);
        // Regions that are not in the table are ignored.
        if (null != receiver)
        {
            // The alert is removed with the same PendingIntent it was added with, which the
            // receiver kept.
            _locationManager.removeProximityAlert(receiver.getPendingIntent());
            _context.unregisterReceiver(receiver);
            _regions.remove(region);
        }
    }

    @Override
    public void locationChanged(GLocation location)
    {
    }

    @Override
    public GArray<GRegion> detachRegions()
    {
        //  Copy out all regions and stop tracking them.
        GVector<GRegion> regions = new GVector<GRegion>(_regions.size());
        // The keys are copied into a vector first because stopMonitoring removes entries from the
        // table during the second pass.
        Enumeration<GRegion> itr = _regions.keys();
        while (itr.hasMoreElements())
        {
            regions.addElement(itr.nextElement());
        }
        itr = regions.elements();
        while (itr.hasMoreElements())
        {
            stopMonitoring(itr.nextElement());
        }
        return regions;
    }

    ////
    //  Fields
    ////

    private Context                                 _context;
    private LocationManager                         _locationManager;
    private Hashtable<GRegion, PlatformRegionReceiver> _regions;

    /**
     * Package-visible so that PlatformRegionReceiver can call it; while it is null, alerts are
     * ignored.
     */
    GProximityListener                              _listener;
}
