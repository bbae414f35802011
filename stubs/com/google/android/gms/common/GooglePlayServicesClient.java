// Stand-in for Google Play services' GooglePlayServicesClient (play-services-base, not served).
package com.google.android.gms.common;

import android.os.Bundle;

/** A client that connects to Google Play services and reports the outcome to its callbacks. */
public interface GooglePlayServicesClient {

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    void connect();

    void disconnect();

    boolean isConnected();
}
