package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

/**
 * The calls about the user's own tickets: with a ticket, users/self/tickets/:id/expire ends it on
 * the server and users/self/tickets/:id/modify sends its "duration", and only the server's "ok"
 * counts; without one, users/self/tickets fetches the history, whose tickets ("id", "code",
 * "duration", "start_time", "message", "state" and "invites" with their "type", "code", "url",
 * "text" and "state") go to the history manager, after which the history counts as synced with
 * the server.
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
            SyncResponse sync = new SyncResponse();
            GPrimitive tickets = response().get(Helpers.staticString("tickets"));
            for (int i = 0; (null != tickets) && (i < tickets.size()); ++i)
            {
                GPrimitive answer = tickets.get(i);
                GTicketPrivate ticket = createTicket(answer);
                ticket.setMine(true);
                GPrimitive invites = answer.get(Helpers.staticString("invites"));
                for (int j = 0; (null != invites) && (j < invites.size()); ++j)
                {
                    GPrimitive given = invites.get(j);
                    GInvitePrivate invite = (GInvitePrivate)InviteTypes.createInvite(
                            InviteTypes.stringToType(given.getString(Helpers.staticString("type"))), null, null);
                    invite.setCode(given.getString(Helpers.staticString("code")));
                    invite.setUrl(given.getString(Helpers.staticString("url")));
                    invite.setText(given.getString(Helpers.staticString("text")));
                    invite.setState((int)given.getLong(Helpers.staticString("state")));
                    ticket.addInviteCore(invite);
                }
                ticket.setState((int)answer.getLong(Helpers.staticString("state")));
                sync.tickets.addElement(ticket);
            }
            _briroto.getHistoryManager().syncedWithServer(sync);
        }
        return true;
    }

    private final GTicketPrivate _ticket;
    private final String _call;
}
