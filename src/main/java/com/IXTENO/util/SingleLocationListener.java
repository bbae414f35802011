/*
 * Requests one location fix from each enabled provider, GPS and network, and arms a timeout.
 * Subclasses get exactly one callback: either onLocationFound with the first fix to arrive, or
 * onTimeout. The locationReceived flag, which LocationTimeoutRunnable also reads and sets, ensures
 * that only one of the two fires.
 */
package com.IXTENO.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.IXTENO.BbmLog;

public abstract class SingleLocationListener implements LocationListener
{
    /**
     * Set by whichever comes first, the first fix or the timeout. It suppresses every later
     * callback.
     */
    boolean locationReceived;
    private Handler timeoutHandler;
    
    public SingleLocationListener() {
        this.locationReceived = false;
    }
    
    public final void requestSingleLocation(final Context context, final int timeoutMs) {
        final LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (locationManager.isProviderEnabled("gps")) {
                locationManager.requestSingleUpdate("gps", (LocationListener)this, (Looper)null);
            }
            if (locationManager.isProviderEnabled("network")) {
                locationManager.requestSingleUpdate("network", (LocationListener)this, (Looper)null);
            }
        }
        catch (SecurityException e) {
            BbmLog.logErrorWithException(e, "Can't request Single Update from Location Manager", new Object[0]);
            // Returns before the timeout is armed, so neither callback will fire after a
            // SecurityException.
            return;
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        this.timeoutHandler = new Handler();
        this.locationReceived = false;
        // The timeout is armed even when no provider is enabled, so onTimeout then fires after
        // timeoutMs. The timeout runnable also always calls removeUpdates.
        this.timeoutHandler.postDelayed(new LocationTimeoutRunnable(this, locationManager), timeoutMs);
    }
    
    public abstract void onLocationFound(final Location p0);
    
    @Override
    public void onLocationChanged(final Location location) {
        // Both providers may deliver a fix, but only the first reaches onLocationFound.
        if (!this.locationReceived) {
            this.locationReceived = true;
            this.onLocationFound(location);
        }
    }
    
    @Override
    public void onProviderDisabled(final String provider) {
    }
    
    @Override
    public void onProviderEnabled(final String provider) {
    }
    
    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }
    
    public abstract void onTimeout();
}
