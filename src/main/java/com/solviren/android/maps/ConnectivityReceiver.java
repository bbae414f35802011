/*
 * Reacts to connectivity broadcasts by setting the shared static flag
 * NetworkConnectivityMonitor.networkAvailable. It posts event 61 when connected and 62 when not.
 * The result of the network-state permission check picks the source of the state: the broadcast
 * extra, an assumed connection, or a query to ConnectivityManager.
 */
package com.solviren.android.maps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

final class ConnectivityReceiver extends BroadcastReceiver {
    final NetworkConnectivityMonitor owner;

    private ConnectivityReceiver(NetworkConnectivityMonitor networkconnectivitymonitor) {
        super();
        owner = networkconnectivitymonitor;
    }

    /**
     * The byte parameter is not used; this constructor only forwards to the private one.
     */
    ConnectivityReceiver(NetworkConnectivityMonitor networkconnectivitymonitor, byte ignored) {
        this(networkconnectivitymonitor);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        NetworkInfo networkinfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        // PackageManager.checkPermission returns a negative value (PERMISSION_DENIED) when the
        // permission is not held and 0 when it is.
        int permission = owner.context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", owner.context.getPackageName());
        // With a negative result, the broadcast's NetworkInfo extra decides the state when it is
        // present.
        if (permission < 0 && networkinfo != null)
            if (networkinfo.isConnected()) {
                NetworkConnectivityMonitor.networkAvailable = true;
                EventRegistry.post(61);
            } else {
                NetworkConnectivityMonitor.networkAvailable = false;
                EventRegistry.post(62);
            }
        else if (permission < 0) {
            // without the permission the state cannot be queried, so assume a connection
            NetworkConnectivityMonitor.networkAvailable = true;
            EventRegistry.post(61);
        } else
            try {
                // Reached only when the permission check returned a non-negative value.
                ConnectivityManager connectivitymanager = (ConnectivityManager) owner.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null active network counts as disconnected.
                networkinfo = connectivitymanager.getActiveNetworkInfo();
                if (networkinfo != null && networkinfo.isConnected()) {
                    NetworkConnectivityMonitor.networkAvailable = true;
                    EventRegistry.post(61);
                } else {
                    NetworkConnectivityMonitor.networkAvailable = false;
                    EventRegistry.post(62);
                }
            }
            catch (Exception e) {
                // On failure the flag keeps its previous value and no event is posted.
                Log.d("mq.maps.networkconnectivitylistener", "Failed to receive the network state; check if your app has android.permission.ACCESS_NETWORK_STATE permission");
            }
    }
}
