package com.briroto.android.core;

/**
 * A circular region around a center point.
 */
public interface GRegion extends GLatLng
{
    /**
     * Identifier of the region; regions are tracked under it.
     */
    String getId();

    /**
     * Radius in meters.
     */
    double getRadius();
}
