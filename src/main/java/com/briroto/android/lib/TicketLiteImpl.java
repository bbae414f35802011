package com.briroto.android.lib;

import com.briroto.android.api.GPlace;
import com.briroto.android.lite.GTicketLite;

/**
 * A ticket as a UI control shows it: its type, id and destination.
 */
class TicketLiteImpl implements GTicketLite
{
    TicketLiteImpl(int type, String id, GPlace destination)
    {
        _type = type;
        _id = id;
        _destination = destination;
    }

    private final int _type;
    private final String _id;
    private final GPlace _destination;
}
