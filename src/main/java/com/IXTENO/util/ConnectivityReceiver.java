/*
 * Broadcast receiver that writes Wi-Fi state into its NetworkMonitor's connected field each time a
 * broadcast arrives. It ignores the intent's contents and reads state through the monitor's stored
 * context, so any broadcast it receives triggers a fresh check.
 */
package com.IXTENO.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.IXTENO.async.ObservableField;

final class ConnectivityReceiver
        extends BroadcastReceiver {
    final NetworkMonitor monitor;

    ConnectivityReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ObservableField<Boolean> connected = this.monitor.connected;
        // Uses the monitor's context, not the one passed in.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.monitor.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only the Wi-Fi network is queried, so a device connected only over mobile data is
        // reported as disconnected.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo counts as disconnected, the same as a Wi-Fi network that is present
        // but not connected.
        if ((networkInfo == null) || (!networkInfo.isConnected())) {
            connected.setValue(Boolean.valueOf(false));
        } else {
            connected.setValue(Boolean.valueOf(true));
        }
    }
}
