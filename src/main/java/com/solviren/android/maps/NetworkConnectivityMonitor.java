/*
 * Holds the static network flag that ConnectivityReceiver writes and isNetworkAvailable reads. The
 * flag starts true, so a connection is reported before any broadcast arrives.
 */
package com.solviren.android.maps;

import android.content.Context;

final class NetworkConnectivityMonitor {
    static boolean networkAvailable =true;
    boolean connected;
    Context context;
    ConnectivityReceiver receiver;

    NetworkConnectivityMonitor(Context context) {
        this.context = context;
        receiver = new ConnectivityReceiver(this, (byte) 0);
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

}
