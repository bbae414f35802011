// Stand-in for Google Play services' UiSettings (play-services-maps, not served).
package com.google.android.gms.maps;

/** The map's control switches, kept as set. */
public final class UiSettings {
    boolean zoomControlsEnabled = true;
    boolean allGesturesEnabled = true;
    boolean compassEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
