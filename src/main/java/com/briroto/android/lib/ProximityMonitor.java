/*
 * Contract shared by both monitors: start binds a proximity listener, stop releases it, and
 * regions are watched in between.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.core.GProximityListener;
import com.briroto.android.core.GRegion;

interface ProximityMonitor
    extends GCommon {
    void start(GBrirotoPrivate briroto, GProximityListener listener);
    void stop();

    void startMonitoring(GRegion region);
    void stopMonitoring(GRegion region);
}
