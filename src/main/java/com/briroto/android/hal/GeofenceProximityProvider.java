/*
 * Tracks circular regions through the geofencing client and reports entries and exits through a
 * GeofenceReceiver. Regions are kept in a table keyed by region id. startMonitoring stores the
 * region, connects the client and registers the receiver on first use, and adds the geofence at
 * once only if already connected; otherwise onConnected registers every stored region in one
 * batch. All fences share one PendingIntent with a fixed action, and the receiver reads the
 * package-visible regions and listener fields to map triggering ids back to regions. Removing the
 * last region unregisters the receiver and disconnects the client.
 */
package com.briroto.android.hal;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GProximityListener;
import com.briroto.android.core.GProximityProvider;
import com.briroto.android.core.GRegion;
import com.briroto.android.hal.gms.common.ConnectionResult;
import com.briroto.android.hal.gms.common.GooglePlayServicesClient$ConnectionCallbacks;
import com.briroto.android.hal.gms.common.GooglePlayServicesClient$OnConnectionFailedListener;
import com.briroto.android.hal.gms.common.GooglePlayServicesUtil;
import com.briroto.android.hal.gms.location.Geofence;
import com.briroto.android.hal.gms.location.Geofence$Builder;
import com.briroto.android.hal.gms.location.LocationClient;
import com.briroto.android.hal.gms.location.LocationClient$OnAddGeofencesResultListener;
import com.briroto.android.hal.gms.location.LocationClient$OnRemoveGeofencesResultListener;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

class GeofenceProximityProvider implements GProximityProvider,
        GooglePlayServicesClient$ConnectionCallbacks,
        GooglePlayServicesClient$OnConnectionFailedListener,
        LocationClient$OnAddGeofencesResultListener,
        LocationClient$OnRemoveGeofencesResultListener
{
    ////
    //  Static
    ////

    public static boolean isSupported(Context context)
    {
        // Requires the service library, geofencing support in the client and the fine-location
        // permission. Nothing here catches exceptions, so a Throwable from these checks reaches
        // the caller.
        return GooglePlayServicesUtil.isSupported(context)
                && LocationClient.isGeofencingSupported(context)
                && PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    ////
    //  Constructor
    ////

    public GeofenceProximityProvider(Context context)
    {
        _context = context;
        regions = new Hashtable<String, GRegion>();
        _connected = false;
        // The action and PendingIntent are built once and shared by every fence, so removing
        // fences by id leaves the intent in place for the remaining ones.
        _action = getAction(context);
        _pendingIntent = createPendingIntent(context, _action);
    }

    ////
    //  GProximityProvider
    ////

    @Override
    public void setProximityListener(GProximityListener listener)
    {
        this.listener = listener;
    }

    /**
     * The duplicate test uses Hashtable.contains, which compares the stored values with equals,
     * not the ids used as keys.
     */
    @Override
    public void startMonitoring(GRegion region)
    {
        //  Add to region tracked?
        if (!regions.contains(region))
        {
            //  Save region.
            regions.put(region.getId(), region);

            //  Connect.
            connect();

            //  Add geofence.
            if (_connected)
            {
                // This is skipped while the client is still connecting; onConnected later adds
                // this region together with the rest.
                Vector<Geofence> fences = new Vector<Geofence>(1);
                fences.addElement(createGeofence(region));
                // The add result arrives in onAddGeofencesResult, which ignores it.
                _client.addGeofences(fences, _pendingIntent, this);
            }
        }
    }

    @Override
    public void startMonitoring(GArray<GRegion> regions)
    {
        // Each region goes through the single-region path, so duplicates are skipped. connect() is
        // called for every region but acts only on the first.
        Iterator<GRegion> itr = regions.iterator();
        while (itr.hasNext())
        {
            startMonitoring(itr.next());
        }
    }

    @Override
    public void stopMonitoring(GRegion region)
    {
        //  Remove geofence.
        if (_connected)
        {
            // When not connected, no removal request is sent, but the region is still dropped from
            // the table below.
            Vector<String> fences = new Vector<String>(1);
            fences.addElement(region.getId());
            _client.removeGeofences(fences, this);
        }

        //  Remove region.
        regions.remove(region.getId());
        // An empty table tears down the receiver and the client; the next startMonitoring connects
        // again.
        if (0 == regions.size())
        {
            disconnect();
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
        GVector<GRegion> clones = new GVector<GRegion>(regions.size());
        // The regions are copied out first because stopMonitoring removes entries from the table,
        // and the values view's iterator would fail if the table changed while it was in use.
        Collection<GRegion> values = regions.values();
        for (GRegion region : values)
        {
            clones.addElement(region);
        }
        Iterator<GRegion> itr = clones.iterator();
        while (itr.hasNext())
        {
            stopMonitoring(itr.next());
        }
        // On return the table is empty and the client is disconnected, and the caller holds the
        // same region objects that were tracked.
        return clones;
    }

    ////
    //  ConnectionCallbacks
    ////

    @Override
    public void onConnected(Bundle bundle)
    {
        // Adds fences for every region stored before the connection finished, including those
        // whose add startMonitoring skipped.
        _connected = true;

        //  Register geofences for all tracked regions.
        registerGeofences();
    }

    /**
     * _client stays non-null, so connect() will not rebuild it, and start and stop calls skip
     * client requests until onConnected runs again.
     */
    @Override
    public void onDisconnected()
    {
        //  DISCONNECTED
        _connected = false;
    }

    ////
    //  OnConnectionFailedListener
    ////

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        //  CONNECTION FAILED
    }

    ////
    //  LocationClient.OnAddGeofencesResultListener
    ////

    @Override
    public void onAddGeofencesResult(int result, String[] fencesAdded)
    {
    }

    ////
    //  LocationClient.OnRemoveGeofencesResultListener
    ////

    @Override
    public void onRemoveGeofencesByPendingIntentResult(int result, PendingIntent pendingIntent)
    {
    }

    @Override
    public void onRemoveGeofencesByRequestIdsResult(int result, String[] fencesRemoved)
    {
    }

    ////
    //  Private
    ////

    private void connect()
    {
        //  Client
        if (_client == null)
        {
            // The provider acts as both the connection callback and the failure callback, so
            // onConnected drives fence registration.
            _client = new LocationClient(_context, this, this);
            _client.connect();
        }

        //  Receiver
        if (_receiver == null)
        {
            _receiver = new GeofenceReceiver(this);
            // From API 33 on, registerReceiver takes an export flag, and this receiver is
            // registered as not exported.
            if (Build.VERSION.SDK_INT >= 33)
            {
                _context.registerReceiver(_receiver, new IntentFilter(_action),
                        Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                _context.registerReceiver(_receiver, new IntentFilter(_action));
            }
        }
    }

    private void disconnect()
    {
        //  Receiver.
        if (_receiver != null)
        {
            // Both steps are guarded by null checks, so a second disconnect() call does nothing.
            _context.unregisterReceiver(_receiver);
            _receiver = null;
        }

        //  Client.
        if (_client != null)
        {
            _client.disconnect();
            _client = null;
            _connected = false;
        }
    }

    /**
     * The action must begin with the prefix GeofenceReceiver tests; otherwise its broadcasts are
     * ignored.
     */
    private String getAction(Context context)
    {
        //  Hardcoded action, independent of the package name.
        return "com.briroto.android.hal.proximity.REGION";
    }

    private PendingIntent createPendingIntent(Context context, String action)
    {
        Intent intent = new Intent(action);
        // Setting the package keeps the broadcast inside this app, and
        // FLAG_INCLUDE_STOPPED_PACKAGES lets it reach the app even when the app is in the stopped
        // state.
        intent.setPackage(_context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Request code 0 with FLAG_UPDATE_CURRENT resolves to the one PendingIntent for this
        // action and package, updated in place if it already exists.
        return PendingIntent.getBroadcast(_context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Geofence createGeofence(GRegion region)
    {
        Geofence$Builder builder = new Geofence$Builder();
        // The radius is narrowed to float for the builder.
        builder.setCircularRegion(region.getLatitude(), region.getLongitude(), (float)region.getRadius());
        // The region id becomes the request id, which the receiver uses to look the region back up
        // in the table.
        builder.setRequestId(region.getId());
        //  Never expire; monitor both entering and leaving.
        builder.setExpirationDuration(-1L);
        // 3 is the bitwise OR of enter (1) and exit (2), the same bits the receiver tests.
        builder.setTransitionTypes(3);
        return builder.build();
    }

    private void registerGeofences()
    {
        int size = regions.size();
        // With no regions stored, no add call is made.
        if (size != 0)
        {
            Vector<Geofence> fences = new Vector<Geofence>(size);
            for (GRegion region : regions.values())
            {
                fences.addElement(createGeofence(region));
            }
            _client.addGeofences(fences, _pendingIntent, this);
        }
    }

    ////
    //  Fields
    ////

    Hashtable<String, GRegion>                          regions;
    /**
     * Both this and regions are package-visible so that GeofenceReceiver can read them directly;
     * the receiver drops events while this is null.
     */
    GProximityListener                                  listener;
    private Context                                     _context;
    private LocationClient                              _client;
    private boolean                                     _connected;
    private String                                      _action;
    private PendingIntent                               _pendingIntent;
    private GeofenceReceiver                            _receiver;
}
