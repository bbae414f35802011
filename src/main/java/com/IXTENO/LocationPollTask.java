/*
 * Picks the last known location for the owner's context, from the passive provider or from network
 * then GPS when that fix is missing or stale, and posts it to the owner's handler for reporting.
 */
package com.IXTENO;

import android.location.Location;
import android.location.LocationManager;

import java.util.TimerTask;

final class LocationPollTask extends TimerTask {
    final LocationTracker owner;

    LocationPollTask(final LocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Location loc =
                LocationTracker.getLastKnownLocation(this.owner.context, "passive");

        long currentTimestamp = System.currentTimeMillis();

        /*
         * Fall back to the network provider, then GPS, when the passive fix is missing or older than 15 minutes.
         */
        if ((loc == null) || (loc != null) && (currentTimestamp - loc.getTime() > 15 * 60 * 1000)) {
            /* Try network location. */
            loc =
                    LocationTracker.getLastKnownLocation(this.owner.context, LocationManager.NETWORK_PROVIDER);
            // A stale passive fix has already been overwritten here, so when network and GPS both
            // return null nothing is posted; the network or GPS fix is not age-checked.
            if (loc == null) {
                loc =
                        LocationTracker.getLastKnownLocation(this.owner.context, LocationManager.GPS_PROVIDER);
            }
        }

        // The provider check keeps the getProvider().equals calls in LocationUpdateRunnable from
        // failing on null; the poll time, not the fix time, is passed along.
        if (loc != null && loc.getProvider() != null) {
            this.owner.handler.post(new LocationUpdateRunnable(this, loc, currentTimestamp));
        }
    }
}
