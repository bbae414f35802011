package com.briroto.android.api;

import com.briroto.android.core.GRegion;

/**
 * A trigger on a region. getTransition() holds the bits of the transitions it fires on: 1 entering,
 * 2 leaving.
 */
public interface GGeoTrigger extends GTrigger
{
    GRegion getRegion();

    int getTransition();
}
