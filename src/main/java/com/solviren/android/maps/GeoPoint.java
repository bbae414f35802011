package com.solviren.android.maps;

/**
 * A position on the earth in microdegrees (degrees times 1,000,000), so 40.5 degrees is 40500000.
 * North latitudes and east longitudes are positive.
 */
public final class GeoPoint {
    public final int latitudeE6;
    public final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    /**
     * Takes degrees and rounds them to the nearest microdegree: 40.5 and -75.25 give 40500000 and
     * -75250000.
     */
    public GeoPoint(double latitude, double longitude) {
        this((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
    }
}
