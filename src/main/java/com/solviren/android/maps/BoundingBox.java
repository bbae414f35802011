/*
 * A rectangle in integer E6 coordinates (degrees times one million, as toString shows), given by
 * its north-west and south-east corners. It offers a center, containment tests, a comma-separated
 * degree string and construction from a point list. The comparisons assume the north-west corner
 * has the larger latitude and the smaller longitude.
 */
package com.solviren.android.maps;

import java.util.Iterator;
import java.util.List;

public final class BoundingBox {
    public GeoPoint northWest;
    public GeoPoint southEast;

    public BoundingBox() {
    }

    public BoundingBox(GeoPoint northwest, GeoPoint southeast) {
        northWest = northwest;
        southEast = southeast;
    }

    /**
     * Returns null when either corner is missing. Otherwise each coordinate is averaged with
     * integer division, e.g. latitudes 40000000 and 30000001 give 35000000.
     */
    public final GeoPoint getCenter() {
        GeoPoint geopoint = null;
        if (northWest != null && southEast != null)
            geopoint = new GeoPoint((northWest.latitudeE6 + southEast.latitudeE6) / 2, (northWest.longitudeE6 + southEast.longitudeE6) / 2);
        return geopoint;
    }

    /**
     * True only when the other box lies inside this one, edges included. A null argument or a null
     * corner on the argument gives false, but this box's own corners must be non-null or a
     * NullPointerException is thrown.
     */
    public final boolean containsBox(BoundingBox boundingbox) {
        boolean contains = false;
        if (boundingbox != null && boundingbox.northWest != null && boundingbox.southEast != null && northWest.latitudeE6 >= boundingbox.northWest.latitudeE6 && northWest.longitudeE6 <= boundingbox.northWest.longitudeE6 && southEast.latitudeE6 <= boundingbox.southEast.latitudeE6 && southEast.longitudeE6 >= boundingbox.southEast.longitudeE6)
            contains = true;
        return contains;
    }

    /**
     * An inclusive test on all four edges; the point and both corners must be non-null.
     */
    public final boolean containsPoint(GeoPoint geopoint) {
        return geopoint.latitudeE6 <= northWest.latitudeE6 && geopoint.latitudeE6 >= southEast.latitudeE6 && geopoint.longitudeE6 <= southEast.longitudeE6 && geopoint.longitudeE6 >= northWest.longitudeE6;
    }

    @Override
    public final String toString() {
        StringBuilder stringbuilder = new StringBuilder();
        // Prints the corners as degrees in the order north latitude, west longitude, south
        // latitude, east longitude.
        return stringbuilder.append(northWest.latitudeE6 * 1e-06).append(",").append(northWest.longitudeE6 * 1e-06).append(",").append(southEast.latitudeE6 * 1e-06).append(",").append(southEast.longitudeE6 * 1e-06).toString();
    }

    /**
     * Builds the smallest box around the points by tracking minimum and maximum latitude and
     * longitude, starting from the first point. For example, E6 points (10, 20) and (30, 5) give
     * north-west (30, 5) and south-east (10, 20). An empty list yields a box with both corners at
     * (0, 0).
     */
    public static BoundingBox fromPoints(List<GeoPoint> list) {
        int maxLongitude = 0;
        int minLongitude = 0;
        int maxLatitude = 0;
        int minLatitude = 0;
        if (list.size() > 0) {
            GeoPoint geopoint = list.get(0);
            maxLatitude = geopoint.latitudeE6;
            minLongitude = geopoint.longitudeE6;
            minLatitude = geopoint.latitudeE6;
            maxLongitude = geopoint.longitudeE6;
            Iterator<GeoPoint> iterator = list.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                GeoPoint current = iterator.next();
                // The else-if is enough because the minimum never exceeds the maximum, so one
                // value cannot set both; the same holds for the continue below.
                if (current.latitudeE6 > maxLatitude)
                    maxLatitude = current.latitudeE6;
                else if (current.latitudeE6 < minLatitude)
                    minLatitude = current.latitudeE6;
                if (current.longitudeE6 < minLongitude) {
                    minLongitude = current.longitudeE6;
                    continue;
                }
                if (current.longitudeE6 > maxLongitude)
                    maxLongitude = current.longitudeE6;
            } while (true);
        }
        return new BoundingBox(new GeoPoint(maxLatitude, minLongitude), new GeoPoint(minLatitude, maxLongitude));
    }
}
