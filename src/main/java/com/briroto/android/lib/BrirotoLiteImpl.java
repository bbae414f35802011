package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.lite.GBrirotoLite;
import com.briroto.android.lite.GTicketLite;

/**
 * The lite side of a library: it puts itself in the library's context, where the UI controls'
 * listeners find it.
 */
class BrirotoLiteImpl implements GBrirotoLite
{
    BrirotoLiteImpl(GBriroto briroto)
    {
        _briroto = briroto;
        briroto.associateContext(CONTEXT_KEY, this);
    }

    @Override
    public void eventsOccurred(GBrirotoLite source, int event, GTicketLite ticket, Object extra)
    {
        Debug.log(1, "[BrirotoLite] event " + event);
    }

    private final GBriroto _briroto;
}
