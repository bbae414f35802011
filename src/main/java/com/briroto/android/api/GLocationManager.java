package com.briroto.android.api;

import com.briroto.android.core.GLocation;

/**
 * The device's location as the library sees it; its sink fires region events (type 8: 0x10
 * entered, 0x20 left).
 */
public interface GLocationManager extends GEventSink
{
    /**
     * The last known location, or null.
     */
    GLocation getLocation();

    /**
     * Hands a geofence transition that the platform reported (1 entered, 2 left) to the region
     * of that id.
     */
    void handleGeofence(String regionId, int transition);
}
