// Stand-in for Google Play services' Polyline (play-services-maps, not served).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on the map; remove() takes it off the map it was added to. */
public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final List<Polyline> owner;

    /** Made by GoogleMap.addPolyline, which passes the list of lines it keeps. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.points = new ArrayList<LatLng>(options.points);
        this.color = options.color;
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        owner.remove(this);
    }
}
