/*
 * Proximity monitor that passes region watching to the location manager and turns its region
 * events back into regionEntered and regionLeft calls on the listener given to start. start
 * registers this object as a location manager listener; stop unregisters it and clears both
 * references, so startMonitoring and stopMonitoring only work between the two calls.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GProximityListener;
import com.briroto.android.core.GRegion;
import com.briroto.android.hal.Helpers;

class LocationProximityMonitor
    implements GEventListener, ProximityMonitor {
    @Override
    public void start(GBrirotoPrivate briroto, GProximityListener listener) {
        // Save reference to location manager
        _locationManager = briroto.getLocationManagerPrivate();

        // Save reference to listener
        _listener = listener;

        // Wait for monitor events
        _locationManager.addListener(Helpers.wrapThis(this));
    }

    @Override
    public void stop() {
        // Remove listener
        _locationManager.removeListener(Helpers.wrapThis(this));

        // Clear references
        _locationManager = null;
        _listener = null;
    }

    @Override
    public void startMonitoring(GRegion region) {
        _locationManager.startMonitoring(region);
    }

    @Override
    public void stopMonitoring(GRegion region) {
        _locationManager.stopMonitoring(region);
    }

    /**
     * Only events equal to 8 are handled. Entered wins when both bits are set, since leave is
     * tested only in the else branch; the null checks guard against events after stop has cleared
     * the listener.
     */
    @Override
    public void eventsOccurred(GBriroto briroto, int events, int code, Object data) {
        // Region entered (0x10) and region left (0x20) events
        if (8 == events) {
            if (0 != (code & 0x10)) {
                if (null != _listener) {
                    GRegion region = (GRegion) data;
                    _listener.regionEntered(region);
                }
            } else if (0 != (code & 0x20)) {
                if (null != _listener) {
                    GRegion region = (GRegion) data;
                    _listener.regionLeft(region);
                }
            }
        }
    }

    private GLocationManagerPrivate _locationManager;
    private GProximityListener _listener;
}
