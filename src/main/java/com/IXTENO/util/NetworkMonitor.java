/*
 * Holds the Wi-Fi connection state as an observable Boolean, starting at false, which its
 * ConnectivityReceiver overwrites on each broadcast it handles.
 */
package com.IXTENO.util;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.IXTENO.async.ObservableField;

public final class NetworkMonitor {
    final ObservableField<Boolean> connected;
    public final Context context;
    public final BroadcastReceiver receiver;

    public boolean online;

    public NetworkMonitor(Context context) {
        this.receiver = new ConnectivityReceiver(this);
        this.context = context;
        this.connected = new ObservableField<>(Boolean.valueOf(false));
    }

    /**
     * Falls back to false when the observable field holds no value.
     */
    public final boolean isConnected() {
        if (this.connected.hasValue()) {
            return this.connected.getValue().booleanValue();
        }
        return false;
    }
}
