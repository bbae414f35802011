package com.briroto.android.lib;

import com.briroto.android.api.GLocationManager;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GRegion;

/**
 * The location manager as the library sees it: it monitors regions (firing type 8 events, 0x10
 * entered and 0x20 left, with the region as extra) and takes the device's fixes.
 */
public interface GLocationManagerPrivate extends GLocationManager
{
    void startMonitoring(GRegion region);

    void stopMonitoring(GRegion region);

    /**
     * A new fix of the device; regions are checked against it.
     */
    void locationChanged(GLocation location);
}
