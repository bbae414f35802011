package com.briroto.android.lib;

import com.briroto.android.core.GHandler;

/**
 * The channel on which the server pushes to the library; it runs on the handler.
 */
public class PersistentChannel
{
    PersistentChannel(GHandler handler)
    {
        _handler = handler;
    }

    private final GHandler _handler;
}
