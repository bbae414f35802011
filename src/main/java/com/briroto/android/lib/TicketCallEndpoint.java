package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * The calls about the user's own tickets that only need the server's "ok": with a ticket,
 * users/self/tickets/:id/expire ends it on the server; without one, users/self/tickets fetches
 * the history, after which the history counts as synced with the server.
 */
class TicketCallEndpoint extends EndpointBase
{
    public TicketCallEndpoint(GBrirotoPrivate briroto, GTicketPrivate ticket)
    {
        _briroto = briroto;
        _expired = ticket;
        initialize();
    }

    @Override
    public void appendPath(StringBuilder builder)
    {
        builder.append("users/self/tickets");
        if (null != _expired)
        {
            builder.append('/').append(Helpers.urlEncode(_expired.getId())).append("/expire");
        }
    }

    @Override
    public int methodType()
    {
        return (null == _expired) ? 0 : 2;
    }

    @Override
    public String post()
    {
        return (null == _expired) ? null : "{}";
    }

    @Override
    public boolean process()
    {
        if (null == response())
        {
            return false;
        }
        if (null == _expired && null != _briroto.getHistoryManager())
        {
            _briroto.getHistoryManager().syncedWithServer(new SyncResponse());
        }
        return true;
    }

    private final GTicketPrivate _expired;
}
