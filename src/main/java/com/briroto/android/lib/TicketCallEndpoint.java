package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * The calls about the user's own tickets that only need the server's "ok": with a ticket,
 * users/self/tickets/:id/expire ends it on the server and users/self/tickets/:id/modify sends its
 * "duration"; without one, users/self/tickets fetches the history, after which the history
 * counts as synced with the server.
 */
class TicketCallEndpoint extends EndpointBase
{
    /**
     * @param call  For a ticket, "expire" or "modify".
     */
    public TicketCallEndpoint(GBrirotoPrivate briroto, GTicketPrivate ticket, String call)
    {
        _briroto = briroto;
        _ticket = ticket;
        _call = call;
        initialize();
    }

    @Override
    public void appendPath(StringBuilder builder)
    {
        builder.append("users/self/tickets");
        if (null != _ticket)
        {
            builder.append('/').append(Helpers.urlEncode(_ticket.getId())).append('/').append(_call);
        }
    }

    @Override
    public int methodType()
    {
        return (null == _ticket) ? 0 : 2;
    }

    @Override
    public String post()
    {
        return (null == _ticket) ? null : "modify".equals(_call) ? "{\"duration\":" + _ticket.getDuration() + "}" : "{}";
    }

    @Override
    public boolean process()
    {
        if (null == response())
        {
            return false;
        }
        if (null == _ticket && null != _briroto.getHistoryManager())
        {
            _briroto.getHistoryManager().syncedWithServer(new SyncResponse());
        }
        return true;
    }

    private final GTicketPrivate _ticket;
    private final String _call;
}
