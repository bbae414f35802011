package com.briroto.android.lib;

import com.briroto.android.api.GTrack;
import com.briroto.android.core.GLocation;
import com.briroto.android.hal.GLinkedList;

/**
 * A track that the library fills and trims.
 */
public interface GTrackPrivate extends GTrack
{
    /**
     * Appends a location.
     */
    void addCore(GLocation location);

    /**
     * Drops the locations older than maxAge before now; with keepLast the newest one stays even
     * when it is old. True when any were dropped.
     */
    boolean trim(long now, boolean keepLast, long maxAge);

    /**
     * The list itself (not a copy).
     */
    GLinkedList<GLocation> getLocationsRaw();
}
