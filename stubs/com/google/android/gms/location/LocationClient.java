// Stand-in for Google Play services' LocationClient (play-services-location, not served). Play
// services are not on this machine, so connecting fails the way it does on a device without them.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

/** A location client that can never connect: connect() reports SERVICE_MISSING. */
public class LocationClient implements GooglePlayServicesClient {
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
}
