/*
 * LocationClient's proxy forwards the native add-geofences result here, matched by method name and
 * argument count.
 */
package com.briroto.android.hal.gms.location;

/**
 * Wrapper for com.google.android.gms.location.LocationClient$OnAddGeofencesResultListener code.
 */
public interface LocationClient$OnAddGeofencesResultListener
{
    public abstract void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds);
}
