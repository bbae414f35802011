// Stand-in for Google Play services' LocationClient (play-services-location, not served). Play
// services are not on this machine, so connecting fails the way it does on a device without them,
// and no geofence is watched. A geofence event is an intent that the location service sends:
// its error code (EXTRA_ERROR, 0 for none), its transition (EXTRA_TRANSITION) and the request ids
// of the geofences it crossed (EXTRA_GEOFENCES), which the statics read back.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

/** A location client that can never connect: connect() reports SERVICE_MISSING. */
public class LocationClient implements GooglePlayServicesClient {
    /** The extras of a geofence event intent. */
    public static final String EXTRA_ERROR = "geofence_error";
    public static final String EXTRA_TRANSITION = "geofence_transition";
    public static final String EXTRA_GEOFENCES = "geofence_request_ids";
    /** The status a geofence request gets while the location service is not available. */
    static final int GEOFENCE_NOT_AVAILABLE = 1000;

    public interface OnAddGeofencesResultListener {
        void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds);
    }

    public interface OnRemoveGeofencesResultListener {
        void onRemoveGeofencesByPendingIntentResult(int statusCode, PendingIntent pendingIntent);

        void onRemoveGeofencesByRequestIdsResult(int statusCode, String[] geofenceRequestIds);
    }

    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;

    public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    @Override
    public void connect() {
        if (failedListener != null) {
            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    /** No fix is ever known. */
    public Location getLastLocation() {
        return null;
    }

    /** True when the geofence event reports an error. */
    public static boolean hasError(Intent intent) {
        return intent.getIntExtra(EXTRA_ERROR, 0) != 0;
    }

    /** The event's transition (1 entered, 2 left), or -1 when it names none. */
    public static int getGeofenceTransition(Intent intent) {
        return intent.getIntExtra(EXTRA_TRANSITION, -1);
    }

    /** The geofences the event names, by their request ids; null when it names none. */
    public static List<Geofence> getTriggeringGeofences(Intent intent) {
        String[] ids = intent.getStringArrayExtra(EXTRA_GEOFENCES);
        if (ids == null) {
            return null;
        }
        List<Geofence> fences = new ArrayList<Geofence>();
        for (final String id : ids) {
            fences.add(new Geofence() {
                @Override
                public String getRequestId() {
                    return id;
                }
            });
        }
        return fences;
    }

    /** No location service watches geofences here: the listener hears that none was added. */
    public void addGeofences(List<?> geofences, PendingIntent pendingIntent, OnAddGeofencesResultListener listener) {
        listener.onAddGeofencesResult(GEOFENCE_NOT_AVAILABLE, new String[0]);
    }

    public void removeGeofences(List<String> requestIds, OnRemoveGeofencesResultListener listener) {
        listener.onRemoveGeofencesByRequestIdsResult(GEOFENCE_NOT_AVAILABLE, requestIds.toArray(new String[0]));
    }
}
