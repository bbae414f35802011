package com.briroto.android.core;

/**
 * Monitors regions and reports transitions to its GProximityListener.
 */
public interface GProximityProvider extends GCommon
{
    void setProximityListener(GProximityListener listener);

    void startMonitoring(GRegion region);

    void startMonitoring(GArray<GRegion> regions);

    void stopMonitoring(GRegion region);

    /**
     * Fed with the device's fixes; providers that watch fixes themselves check regions here.
     */
    void locationChanged(GLocation location);

    /**
     * Stops monitoring every region and returns them.
     */
    GArray<GRegion> detachRegions();
}
