package com.briroto.android.api;

import com.briroto.android.core.GLatLng;

/**
 * A named place, such as a ticket's destination.
 */
public interface GPlace extends GLatLng
{
    String getName();

    /**
     * False when the place has a name but no coordinates (they are NaN).
     */
    boolean hasLocation();
}
