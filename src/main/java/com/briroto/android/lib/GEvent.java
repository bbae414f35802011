package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;

/**
 * An event waiting to be fired.
 */
public interface GEvent
{
    void send(GBriroto briroto);
}
