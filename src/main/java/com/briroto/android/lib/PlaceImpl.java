/*
 * Holds a place's name and coordinates unchanged. NaN in either coordinate marks a place known
 * only by name.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GPlace;

/**
 * A named place; its coordinates are NaN when only the name is known.
 */
public class PlaceImpl implements GPlace
{
    public PlaceImpl(double latitude, double longitude, String name)
    {
        _latitude = latitude;
        _longitude = longitude;
        _name = name;
    }

    @Override
    public String getName()
    {
        return _name;
    }

    @Override
    public boolean hasLocation()
    {
        // Both coordinates must be numbers. A NaN latitude with a valid longitude still has no
        // location. The getters return the stored values, NaN included.
        return !Double.isNaN(_latitude) && !Double.isNaN(_longitude);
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

    private final double _latitude;
    private final double _longitude;
    private final String _name;
}
