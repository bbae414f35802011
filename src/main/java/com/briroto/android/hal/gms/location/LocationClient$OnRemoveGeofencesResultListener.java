/*
 * LocationClient's proxy forwards native remove-geofences results here, matched by name and
 * argument count. Both methods take two arguments, so only their distinct names tell them apart.
 */
package com.briroto.android.hal.gms.location;

import android.app.PendingIntent;

/**
 * Wrapper for com.google.android.gms.location.LocationClient$OnRemoveGeofencesResultListener code.
 */
public interface LocationClient$OnRemoveGeofencesResultListener
{
    public abstract void onRemoveGeofencesByPendingIntentResult(int statusCode, PendingIntent pendingIntent);

    public abstract void onRemoveGeofencesByRequestIdsResult(int statusCode, String[] geofenceRequestIds);
}
