package com.IXTENO.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Registered with the location manager while the Briroto share view is initialized. Each fix the
 * provider reports centres the view's map on it; provider state changes are ignored.
 */
final class BrirotoLocationListener implements LocationListener {
    final QuickShareBrirotoView view;

    BrirotoLocationListener(QuickShareBrirotoView view) {
        this.view = view;
    }

    @Override
    public final void onLocationChanged(Location location) {
        QuickShareBrirotoView.showLocationOnMap(this.view, location);
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
