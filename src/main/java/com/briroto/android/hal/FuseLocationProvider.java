/*
 * Feeds device positions from a fused location client to a GLocationListener. start() creates and
 * connects the client, and onConnected marks the connection live, issues the stored request and
 * sets state 2 when system location is off. applyProfile rebuilds the request but only re-requests
 * while connected, so a profile applied earlier takes effect at the next onConnected. Each update
 * is converted from the platform Location, moves the state to 3 and is forwarded to the listener.
 * stop() disconnects and drops the client so that start() can build a new one.
 */
package com.briroto.android.hal;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.briroto.android.core.GLocation;
import com.briroto.android.core.GLocationListener;
import com.briroto.android.core.GLocationProfile;
import com.briroto.android.core.GLocationProvider;
import com.briroto.android.hal.gms.common.ConnectionResult;
import com.briroto.android.hal.gms.common.GooglePlayServicesClient$ConnectionCallbacks;
import com.briroto.android.hal.gms.common.GooglePlayServicesClient$OnConnectionFailedListener;
import com.briroto.android.hal.gms.common.GooglePlayServicesUtil;
import com.briroto.android.hal.gms.location.LocationClient;
import com.briroto.android.hal.gms.location.LocationListener;
import com.briroto.android.hal.gms.location.LocationRequest;

class FuseLocationProvider
    implements GLocationProvider,
        GooglePlayServicesClient$ConnectionCallbacks,
        GooglePlayServicesClient$OnConnectionFailedListener,
        LocationListener
{
    /**
     * Returns true only when the service library is present, passes the 4000000 version check and
     * its client supports location. Any Throwable thrown by these checks leaves the result false.
     */
    public static boolean isSupported(Context context)
    {
        boolean supported = false;

        //  Check location services are available.
        try
        {
            supported = GooglePlayServicesUtil.isSupported(context)
                    && GooglePlayServicesUtil.isVersionSupported(context, 4000000)
                    && LocationClient.isLocationSupported(context);
        }
        catch (Throwable ignored)
        {
        }

        return supported;
    }

    public FuseLocationProvider(Context context)
    {
        _context = context;
        // The state starts at 1, and setState notifies the listener only on a change, so this
        // starting value is never reported on its own.
        _state = 1;
        _connected = false;
        // No client exists yet, so _connected is false and applyProfile only stores the request;
        // onConnected issues it later.
        applyProfile(LocationHelper.createProfile(3));
    }

    ////
    //  GLocationProvider
    ////

    @Override
    public void start()
    {
        // Further start() calls are ignored while a client exists, so only one connection is made
        // at a time.
        if (null == _client)
        {
            _client = new LocationClient(_context, this, this);
            _client.connect();
        }
    }

    @Override
    public void stop()
    {
        if (null != _client)
        {
            _client.disconnect();
            // Clearing the client makes isStarted return false and lets the next start() build a
            // fresh client.
            _client = null;
            _connected = false;
        }
    }

    @Override
    public boolean isStarted()
    {
        return (null != _client);
    }

    @Override
    public void applyProfile(GLocationProfile profile)
    {
        if (null == profile)
        {
            // A null profile falls back to the same preset (3) that the constructor uses.
            profile = LocationHelper.createProfile(3);
        }

        //  Create a new request.
        _locationRequest = createLocationRequest(profile);

        //  Request updates.
        requestUpdates();
    }

    protected void requestUpdates()
    {
        // Before the connection completes, the request is only stored; onConnected sends it.
        if (_connected)
        {
            _client.requestLocationUpdates(_locationRequest, this);
        }
    }

    protected LocationRequest createLocationRequest(GLocationProfile profile)
    {
        LocationRequest request = LocationRequest.create();
        // Priority and interval are copied straight from the profile, and the profile's frequency
        // value becomes the request interval unchanged.
        request.setPriority(profile.getPriority());
        request.setInterval(profile.getFrequency());

        return request;
    }

    @Override
    public GLocation getLastKnownLocation()
    {
        GLocation location = null;
        // Returns null when there is no client, when the connection has not completed, or when the
        // client has no last fix.
        if (null != _client && _connected)
        {
            Location phone_location = _client.getLastLocation();
            if (null != phone_location)
            {
                location = LocationHelper.toLocation(phone_location);
            }
        }

        return location;
    }

    @Override
    public void setLocationListener(GLocationListener listener)
    {
        _listener = listener;
    }

    @Override
    public String toString()
    {
        return "com.briroto.android.hal.LocationProviderFuse";
    }

    ////
    //  Protected
    ////

    protected void setState(int state)
    {
        // Calls with the current state are dropped, so a stream of fixes in state 3 notifies the
        // listener only once.
        if (state != _state)
        {
            _state = state;
            if (null != _listener)
            {
                _listener.stateChanged(_state);
            }
        }
    }

    ////
    //  Private
    ////

    private boolean isLocationEnabled()
    {
        boolean enabled = false;

        // From API 19 on, the LOCATION_MODE setting decides, and any mode other than off counts as
        // enabled.
        if (Build.VERSION.SDK_INT >= 19)
        {
            try
            {
                int mode = Settings.Secure.getInt(_context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return (mode != Settings.Secure.LOCATION_MODE_OFF);
            }
            catch (Settings.SettingNotFoundException ignored)
            {
            }
        }

        //  Fall back to the list of allowed providers.
        String mode = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        // On older devices, or when the mode setting is missing, location counts as enabled only
        // if the allowed-providers list contains "gps"; a network-only setting reads as disabled.
        enabled = mode.contains("gps");

        return enabled;
    }

    ////
    //  LocationListener
    ////

    @Override
    public void onLocationChanged(Location location)
    {
        // Updates that arrive while no listener is set are dropped, and the state is left
        // unchanged.
        if (null != _listener)
        {
            //  Deliver new location.
            GLocation phone_location = LocationHelper.toLocation(location);
            // The state moves to 3 before the listener gets the location, so on the first fix
            // stateChanged is called before locationChanged.
            setState(3);
            _listener.locationChanged(phone_location);
        }
    }

    ////
    //  ConnectionCallbacks
    ////

    @Override
    public void onConnected(Bundle bundle)
    {
        _connected = true;

        //  Start requesting updates based on profile.
        _client.requestLocationUpdates(_locationRequest, this);

        // State 2 is set only when location is off. Nothing here clears it if location is turned
        // on later; only a subsequent fix moves the state to 3.
        if (!isLocationEnabled())
        {
            setState(2);
        }
    }

    /**
     * _client stays set, so start() will not build a new client, and applyProfile and
     * getLastKnownLocation skip the client until onConnected runs again.
     */
    @Override
    public void onDisconnected()
    {
        //  DISCONNECTED
        _connected = false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        //  CONNECTION FAILED
    }

    ////
    //  Fields
    ////

    private Context                     _context;
    private LocationClient              _client;
    private LocationRequest             _locationRequest;
    private GLocationListener           _listener;
    private int                         _state;
    private boolean                     _connected;
}
