// Stand-in for Google Play services' PolylineOptions (play-services-maps, not served).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** The points and colour of a new line. */
public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    int color = 0xff000000;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
