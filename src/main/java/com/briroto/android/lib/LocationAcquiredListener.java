/*
 * Listener the tracker registers while it has no location; on a type 1 event with bit 0x400 set it
 * logs and calls onLocationAcquired, which unregisters it and forces a directions request.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;

class LocationAcquiredListener implements GEventListener {
    public LocationAcquiredListener(DestinationEtaTracker tracker) {
        // Save reference
        _tracker = tracker;
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int type, int events, Object source) {
        // Location ready?
        if (1 == type && (events & 0x400) != 0) {
            // Log event
            Debug.log(3, "[LocationListener.eventsOccurred] Location acquired");

            // Derive ETA
            _tracker.onLocationAcquired();
        }
    }

    private DestinationEtaTracker _tracker;
}
