package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

/**
 * Fetches where a viewed user is for one of the user's tickets
 * (users/:user/tickets/:ticket, "?active=1" for the user's active ticket); the answer's
 * "location" becomes the user's location, its "nickname" the user's nickname, a "duration" that its user changed
 * modifies the ticket, and a "state" of 4 (expired) expires the ticket.
 */
class TicketUpdateEndpoint extends EndpointBase
{
    public TicketUpdateEndpoint(GBrirotoPrivate briroto, GUserPrivate user, GTicketPrivate ticket, boolean active)
    {
        _briroto = briroto;
        _user = user;
        m_ticket = ticket;
        _active = active;
        initialize();
    }

    @Override
    public void appendPath(StringBuilder builder)
    {
        builder.append("users/").append(Helpers.urlEncode(_user.getId()))
               .append("/tickets/").append(Helpers.urlEncode(m_ticket.getId()));
        if (_active)
        {
            builder.append("?active=1");
        }
    }

    @Override
    public boolean process()
    {
        GPrimitive response = response();
        if (null == response)
        {
            return false;
        }
        applyLocation(_user, response.get(Helpers.staticString("location")));
        _user.setServerNickname(response.getString(Helpers.staticString("nickname")));
        long duration = response.getLong(Helpers.staticString("duration"));
        if (0 != duration && duration != m_ticket.getDuration())
        {
            m_ticket.modify((int)duration, null, null);
        }
        // A ticket that its user ended on the server ends here too.
        if (4 == response.getLong(Helpers.staticString("state")))
        {
            m_ticket.expire();
        }
        return true;
    }

    private final GUserPrivate _user;
    private final boolean _active;
}
