/*
 * Runs one chosen fix on the owner's handler: builds a ReportLocationCommand from it and hands it
 * to the owner's DataStore through evict, but only when the owner's last reported fix is absent,
 * old or far away, updating that shared lastFixTime and lastLocation first.
 */
package com.IXTENO;

import android.location.Location;
import android.location.LocationManager;

import com.IXTENO.model.DataStore;
import com.IXTENO.model.FixMode;
import com.IXTENO.model.ReportLocationCommand;

final class LocationUpdateRunnable implements Runnable {
    final Location location;
    final long timestamp;
    final LocationPollTask task;

    LocationUpdateRunnable(final LocationPollTask task, final Location receivedLocation, final long receivedTimestamp) {
        this.task = task;
        this.location = receivedLocation;
        this.timestamp = receivedTimestamp;
    }

    @Override
    public final void run() {
        Location loc = this.location;
        String accuracy = Float.toString(loc.getAccuracy());

        String latitude = Double.toString(loc.getLatitude());
        String longitude = Double.toString(loc.getLongitude());
        // Milliseconds to whole seconds by truncating division, e.g. 90500 ms becomes 90.
        long locationTimestamp = this.timestamp / 1000L;

        ReportLocationCommand locationCommand =
                new ReportLocationCommand(accuracy, latitude, longitude, locationTimestamp);

        // Any provider other than network or GPS, such as passive, leaves the fix mode unset.
        if (loc.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
            locationCommand.withFixMode(FixMode.Wlan);
        } else if (loc.getProvider().equals(LocationManager.GPS_PROVIDER)) {
            locationCommand.withFixMode(FixMode.Gps);
        }

        // Report when there is no previous fix, the last one is older than 6 hours or moved more than 3000 m
        if ((this.task.owner.lastFixTime == 0L)
                || ((this.timestamp - this.task.owner.lastFixTime) > 21600000L)
                || (this.task.owner.lastLocation != null && this.task.owner.lastLocation.distanceTo(loc) > 3000.0)) {
            // Age is measured on poll times, not on the fix's own time; a null lastLocation skips
            // the distance test, so the age tests alone decide.
            this.task.owner.lastFixTime = this.timestamp;
            this.task.owner.lastLocation = loc;
            ((DataStore) this.task.owner.locationProvider).evict(locationCommand);
        }
    }
}
