package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

/**
 * Endpoint for users/self/create_ticket, the sibling of create_request for the user's own
 * ticket. The body is create_request's (duration, end time, message, destination) with every
 * invite under "invites"; the answer gives the ticket its "id", "code" and "start_time" and each
 * invite, in order, its "code", "url", "text" and "state". The ticket then is active and hears
 * (4) 0x1000; a failure fails it (8, reported when it reports errors).
 */
class CreateTicketEndpoint extends CreateRequestEndpoint
{
    public CreateTicketEndpoint(GBrirotoPrivate briroto, GTicketPrivate ticket)
    {
        super(briroto, ticket, (GInvitePrivate)InviteTypes.createInvite(0, null, null));
    }

    @Override
    public void appendPath(StringBuilder builder)
    {
        builder.append("users/self/create_ticket");
    }

    @Override
    public int methodType()
    {
        return 2;
    }

    @Override
    public String post()
    {
        StringBuilder builder = new StringBuilder(super.post());
        builder.setLength(builder.length() - 1);
        builder.append(",\"invites\":[");
        for (int i = 0; i < m_ticket.getInvites().length(); ++i)
        {
            GInvite invite = m_ticket.getInvites().at(i);
            builder.append((0 == i) ? "" : ",").append("{\"type\":\"").append(InviteTypes.toTypeName(invite.getType()))
                   .append("\",\"address\":\"").append(Helpers.jsonEncode(Helpers.safeStr(invite.getAddress()))).append("\"}");
        }
        return builder.append("]}").toString();
    }

    @Override
    public boolean process()
    {
        GPrimitive response = response();
        if (null == response)
        {
            ((TicketImpl)m_ticket).failed();
            return false;
        }
        m_ticket.setId(response.getString(Helpers.staticString("id")));
        m_ticket.setCode(response.getString(Helpers.staticString("code")));
        m_ticket.setStartTime(response.getLong(Helpers.staticString("start_time")));
        m_ticket.setExpireTime(_briroto.getTime(), true);
        GPrimitive invites = response.get(Helpers.staticString("invites"));
        for (int i = 0; (null != invites) && (i < invites.size()) && (i < m_ticket.getInvites().length()); ++i)
        {
            GInvitePrivate invite = (GInvitePrivate)m_ticket.getInvites().at(i);
            GPrimitive answer = invites.get(i);
            invite.setCode(answer.getString(Helpers.staticString("code")));
            invite.setUrl(answer.getString(Helpers.staticString("url")));
            invite.setText(answer.getString(Helpers.staticString("text")));
            invite.setTicketId(m_ticket.getId());
            invite.setState((int)answer.getLong(Helpers.staticString("state")));
        }
        m_ticket.setState(2);
        ((TicketImpl)m_ticket).fire(0x1000);
        return true;
    }
}
