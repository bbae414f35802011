package com.briroto.android.api;

import com.briroto.android.core.GCommon;
import com.briroto.android.core.GList;
import com.briroto.android.core.GLocation;

/**
 * A path: the locations in order.
 */
public interface GTrack extends GCommon
{
    GList<GLocation> getLocations();

    int length();
}
