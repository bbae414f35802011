package com.briroto.android.api;

import com.briroto.android.core.GCommon;
import com.briroto.android.core.GLocation;

/**
 * Builds a GTrack one location at a time.
 */
public interface GTrackBuilder extends GCommon
{
    void addLocation(GLocation location);

    GTrack getTrack();
}
