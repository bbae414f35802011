package com.briroto.android.api;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;

import java.util.Enumeration;

/**
 * An object that fires events to its listeners and keeps context objects under long keys.
 */
public interface GEventSink extends GCommon
{
    /**
     * Adds a listener; returns false when it was there already.
     */
    boolean addListener(GEventListener listener);

    /**
     * Removes a listener; returns false when it was not there.
     */
    boolean removeListener(GEventListener listener);

    GArray<GEventListener> getListeners();

    /**
     * Fires the events to every listener.
     */
    void eventsOccurred(GBriroto briroto, int type, int events, Object extra);

    boolean hasContext(long key);

    void associateContext(long key, Object context);

    Object getContext(long key);

    void clearContext(long key);

    Enumeration<Long> getContextKeys();

    /**
     * Copies every context of this sink into the derived one.
     */
    void deriveContext(GEventSink derived);
}
