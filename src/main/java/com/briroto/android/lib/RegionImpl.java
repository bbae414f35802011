package com.briroto.android.lib;

import com.briroto.android.core.GLatLng;
import com.briroto.android.core.GRegion;

/**
 * A circular region. A point is inside when its distance from the center is at most the radius
 * plus the margin.
 */
public class RegionImpl implements GRegion
{
    public RegionImpl(double latitude, double longitude, double radius, double margin, String id)
    {
        _latitude = latitude;
        _longitude = longitude;
        _radius = radius;
        _margin = margin;
        _id = id;
    }

    @Override
    public String getId()
    {
        return _id;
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
    public double getRadius()
    {
        return _radius;
    }

    /**
     * True when the point lies in the region.
     */
    public boolean contains(GLatLng point)
    {
        return Location.distance(_latitude, _longitude, point.getLatitude(), point.getLongitude()) <= _radius + _margin;
    }

    private final double _latitude;
    private final double _longitude;
    private final double _radius;
    private final double _margin;
    private final String _id;
}
