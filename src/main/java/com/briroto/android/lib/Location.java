/*
 * An immutable location fix, set once in the constructor and read through getters; distanceTo
 * measures to another location with the static haversine distance, which other code can also call
 * directly.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GLocation;

/**
 * A location fix. The float values that the fix lacks are Float.NaN.
 */
public class Location implements GLocationPrivate
{
    /**
     * Mean radius of the earth in meters.
     */
    public static final double EARTH_RADIUS = 6371009.0;

    public Location(long time, double latitude, double longitude, float speed, float bearing,
                    float altitude, float hAccuracy, float vAccuracy)
    {
        _time = time;
        _latitude = latitude;
        _longitude = longitude;
        _speed = speed;
        _bearing = bearing;
        _altitude = altitude;
        _hAccuracy = hAccuracy;
        _vAccuracy = vAccuracy;
    }

    /**
     * Great circle (haversine) distance between two points in degrees, in meters.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2)
    {
        // Longitudes are subtracted as given; across the antimeridian, 179 and -179 give 358
        // degrees, and sin² of half of it equals sin²(1°), as for a 2 degree gap.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // a is the squared half chord on a unit sphere, in 0..1; two equator points 1 degree apart
        // give a ≈ 7.6e-5.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // atan2 of the two roots gives the half central angle and stays accurate for close points;
        // the 1 degree example comes to about 111195 m.
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    @Override
    public long getTime()
    {
        return _time;
    }

    @Override
    public double getLatitude()
    {
        return _latitude;
    }

    @Override
    public double getLongitude()
    {
        return _longitude;
    }

    @Override
    public float getSpeed()
    {
        return _speed;
    }

    @Override
    public float getBearing()
    {
        return _bearing;
    }

    @Override
    public float getAltitude()
    {
        return _altitude;
    }

    @Override
    public float getHAccuracy()
    {
        return _hAccuracy;
    }

    @Override
    public float getVAccuracy()
    {
        return _vAccuracy;
    }

    @Override
    public float distanceTo(GLocation location)
    {
        // Narrowed to float meters; a null argument throws on the first getter call.
        return (float)distance(_latitude, _longitude, location.getLatitude(), location.getLongitude());
    }

    private final long _time;
    private final double _latitude;
    private final double _longitude;
    private final float _speed;
    private final float _bearing;
    private final float _altitude;
    private final float _hAccuracy;
    private final float _vAccuracy;
}
