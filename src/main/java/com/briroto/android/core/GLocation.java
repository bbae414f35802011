package com.briroto.android.core;

/**
 * A location fix. The float fields that the fix does not carry are Float.NaN.
 */
public interface GLocation extends GLatLng
{
    /**
     * Time of the fix in milliseconds.
     */
    long getTime();

    float getSpeed();

    /**
     * Bearing in degrees, or NaN when unknown.
     */
    float getBearing();

    float getAltitude();

    float getHAccuracy();

    float getVAccuracy();

    /**
     * Great circle distance to the other location, in meters.
     */
    float distanceTo(GLocation location);
}
