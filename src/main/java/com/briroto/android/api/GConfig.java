package com.briroto.android.api;

import com.briroto.android.core.GCommon;

/**
 * Settings of the library.
 */
public interface GConfig extends GCommon
{
    /**
     * 1 when tickets expire once the user arrives at the destination.
     */
    int getExpireOnArrival();

    void setExpireOnArrival(int mode);
}
