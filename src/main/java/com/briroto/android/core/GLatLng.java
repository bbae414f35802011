package com.briroto.android.core;

/**
 * A point on the earth, in degrees.
 */
public interface GLatLng extends GCommon
{
    double getLatitude();

    double getLongitude();
}
