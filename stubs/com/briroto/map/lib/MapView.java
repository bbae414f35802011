// Stand-in for the map view of the location platform's map library (com.briroto.map.lib, the
// maker's map renderer; not in the tree and not served). It draws no map: it keeps where it is
// centred and which of its controls are on.
package com.briroto.map.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private double centerLatitude;
    private double centerLongitude;
    private boolean zoomControlsEnabled = true;
    private boolean compassEnabled = true;
    private boolean gesturesEnabled = true;

    public MapView(Context context) {
        super(context);
    }

    /** Centres the map on the given point. */
    public void centerOn(double latitude, double longitude) {
        centerLatitude = latitude;
        centerLongitude = longitude;
    }

    public double getCenterLatitude() {
        return centerLatitude;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }
}
