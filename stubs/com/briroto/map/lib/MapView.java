// Stand-in for the map view of the location platform's map library (com.briroto.map.lib, the
// maker's map renderer; not in the tree and not served). It keeps where it is centred and which
// of its controls are on, and hands the drawing to the app's own map view, the one that
// MapViewFactory makes for the map library there is (the map view library's view, with its tiles
// and, while its config enables it, traffic).
package com.briroto.map.lib;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.IXTENO.compat.maps.MapDelegate;
import com.IXTENO.compat.maps.MapViewFactory;

public class MapView extends FrameLayout {
    private double centerLatitude;
    private double centerLongitude;
    private boolean zoomControlsEnabled = true;
    private boolean compassEnabled = true;
    private boolean gesturesEnabled = true;
    /** The app's map view that draws the map; null where no map library is there. */
    private final MapDelegate delegate;

    public MapView(Context context) {
        super(context);
        delegate = (context instanceof Activity) ? MapViewFactory.createMapView((Activity) context) : null;
        if (delegate != null) {
            addView(delegate.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Centres the map on the given point. */
    public void centerOn(double latitude, double longitude) {
        centerLatitude = latitude;
        centerLongitude = longitude;
        if (delegate != null) {
            delegate.centerOn(latitude, longitude);
        }
    }

    public double getCenterLatitude() {
        return centerLatitude;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        if (delegate != null) {
            delegate.setZoomControlsEnabled(enabled);
        }
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        if (delegate != null) {
            delegate.setCompassEnabled(enabled);
        }
    }

    public void setGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
        if (delegate != null) {
            delegate.setGesturesEnabled(enabled);
        }
    }

    /** Ends the drawing map view. */
    void destroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
    }
}
