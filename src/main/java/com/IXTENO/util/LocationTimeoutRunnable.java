package com.IXTENO.util;

import android.location.LocationManager;

// Reports a timeout if no location arrived in time, then stops the pending updates.
final class LocationTimeoutRunnable implements Runnable {
    final SingleLocationListener listener;
    final LocationManager manager;

    LocationTimeoutRunnable(final SingleLocationListener listener, final LocationManager manager) {
        super();
        this.listener = listener;
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (!listener.locationReceived) {
            listener.locationReceived = true;
            listener.onTimeout();
        }
        // Updates are removed whether or not a location arrived, so a provider that never answered
        // is stopped too.
        manager.removeUpdates(this.listener);
    }
}
