/*
 * Registers this object for updates from every enabled provider through requestUpdates() while
 * started; stop() removes all of them at once. applyProfile() swaps the profile and, while
 * started, registers again so the new frequency and distance take effect. Each fix arrives on the
 * main looper in onLocationChanged, which converts it and passes it to the listener. The _started
 * flag makes repeated start() and stop() calls harmless, and getLastKnownLocation works whether
 * started or not.
 */
package com.briroto.android.hal;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.briroto.android.core.GLocation;
import com.briroto.android.core.GLocationListener;
import com.briroto.android.core.GLocationProfile;
import com.briroto.android.core.GLocationProvider;

/**
 * Location provider backed by the platform's LocationManager, for devices without Play services:
 * while started, the fixes of each enabled provider reach the listener, at the profile's
 * frequency and distance; the passive provider, which repeats the others' fixes, is left out.
 */
class PlatformLocationProvider implements GLocationProvider, LocationListener
{
    public PlatformLocationProvider(Context context)
    {
        _locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // Type 3 falls to createProfile's default, balanced case, which holds until applyProfile
        // is called.
        _profile = LocationHelper.createProfile(3);
    }

    @Override
    public void start()
    {
        if (!_started)
        {
            _started = true;
            requestUpdates();
        }
    }

    @Override
    public void stop()
    {
        if (_started)
        {
            _started = false;
            _locationManager.removeUpdates(this);
        }
    }

    @Override
    public boolean isStarted()
    {
        return _started;
    }

    @Override
    public void applyProfile(GLocationProfile profile)
    {
        // Null restores that same default profile.
        _profile = (null == profile) ? LocationHelper.createProfile(3) : profile;
        if (_started)
        {
            // Removing first also drops providers disabled since the last registration, because
            // requestUpdates walks only the providers enabled now.
            _locationManager.removeUpdates(this);
            requestUpdates();
        }
    }

    @Override
    public GLocation getLastKnownLocation()
    {
        Location best = null;
        // Keeps the newest fix by time, whatever its accuracy: a fix at time 5000 beats one at
        // time 1000.
        for (String provider : _locationManager.getProviders(true))
        {
            Location location = _locationManager.getLastKnownLocation(provider);
            if (null != location && (null == best || location.getTime() > best.getTime()))
            {
                best = location;
            }
        }
        return (null == best) ? null : LocationHelper.toLocation(best);
    }

    @Override
    public void setLocationListener(GLocationListener listener)
    {
        _listener = listener;
    }

    private void requestUpdates()
    {
        // A provider enabled later is not registered until start() or applyProfile() runs again,
        // since onProviderEnabled does nothing.
        for (String provider : _locationManager.getProviders(true))
        {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider))
            {
                // Callbacks arrive on the main looper, so the listener runs on the main thread
                // whatever thread called start().
                _locationManager.requestLocationUpdates(provider, _profile.getFrequency(),
                        (float)_profile.getDistance(), this, Looper.getMainLooper());
            }
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        if (null != _listener)
        {
            // The listener hears state 3 before each converted location.
            _listener.stateChanged(3);
            _listener.locationChanged(LocationHelper.toLocation(location));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    private final LocationManager _locationManager;
    private GLocationProfile _profile;
    private GLocationListener _listener;
    private boolean _started;
}
