package com.briroto.android.lib;

import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GTrigger;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GProximityListener;

/**
 * The triggers kept on the device: stored across starts, watched through the proximity monitor,
 * and reported to its listeners (type 15: 1 added, 2 removed, 4 fired).
 */
interface GTriggersManagerPrivate extends GEventSink, GProximityListener
{
    void start(GBrirotoPrivate briroto);

    void stop();

    /**
     * Adds a trigger whose id is not held yet; ignored while stopped.
     */
    void addLocalTrigger(GTrigger trigger);

    /**
     * Removes the trigger of the same id; ignored while stopped.
     */
    void removeLocalTrigger(GTrigger trigger);

    GArray<GTrigger> getLocalTriggers();
}
