/*
 * Holds the shared state for periodic location polling: the model queried for the
 * locationReporting flag, the timer that runs LocationPollTask, the configured sample interval and
 * the last fix. LocationSettingsTask drives it by setting sampleInterval, calling
 * resetLocationState and installing a fresh timer.
 */
package com.IXTENO;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;

import java.util.Timer;

public final class LocationTracker {

    Context context;

    long lastFixTime;

    Location lastLocation;

    BbmdsModel locationProvider;

    Handler handler;

    Timer timer;

    String sampleInterval;

    public final ObservableMonitor settingsTask;

    public LocationTracker(final BbmdsModel locationProvider, final Context context) {
        this.lastFixTime = 0L;
        this.lastLocation = null;
        // A Timer is created up front so resetLocationState always has one to cancel, even if
        // polling was never enabled.
        this.timer = new Timer();
        this.settingsTask = new LocationSettingsTask(this);
        this.locationProvider = locationProvider;
        this.context = context;
        // Bound to the looper of the thread that constructs the tracker.
        this.handler = new Handler(Looper.myLooper());
    }

    /**
     * Returns null both when the provider has no cached fix and when location permission is
     * missing; only the permission case is logged.
     */
    static Location getLastKnownLocation(final Context context, final String provider) {
        final LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        final Criteria criteria = new Criteria();
        criteria.setAccuracy(1);
        Location lastKnownLocation;
        try {
            lastKnownLocation = locationManager.getLastKnownLocation(provider);
        }
        catch (SecurityException ex) {
            lastKnownLocation = null;
            BbmLog.logErrorWithException((Throwable)ex, "Can't get Last Known Location from Location Manager", new Object[0]);
        }
        return lastKnownLocation;
    }

    /**
     * Stops polling and clears the last fix; the timer cannot be used afterwards, so callers must
     * assign a new Timer before scheduling again.
     */
    final void resetLocationState() {
        this.timer.cancel();
        this.timer.purge();
        this.lastFixTime = 0L;
        this.lastLocation = null;
    }
}
