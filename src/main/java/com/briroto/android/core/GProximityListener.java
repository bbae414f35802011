package com.briroto.android.core;

/**
 * Told when the device enters or leaves a monitored region.
 */
public interface GProximityListener
{
    void regionEntered(GRegion region);

    void regionLeft(GRegion region);
}
