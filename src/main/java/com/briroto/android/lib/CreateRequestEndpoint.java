/*
 * Builds the JSON body for a POST to users/self/create_request from the ticket's duration, end
 * time, message, destination and first invite. When the response is processed, it first replaces
 * the ticket's invites with the single invite given to the constructor. The constructor sets the
 * request type and flag fields before calling initialize(), so they are in place when initialize()
 * runs.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.api.GPlace;
import com.briroto.android.core.GArray;
import com.briroto.android.hal.Helpers;

class CreateRequestEndpoint extends EndpointBase
{
    public CreateRequestEndpoint(GBrirotoPrivate briroto, GTicketPrivate ticket, GInvitePrivate invite)
    {
        m_requestTicket = ticket;
        m_requestType = 4;
        m_flagsPrimary = 131072;
        m_flagsSecondary = 262144;
        m_flagsTertiary = 524288;

        m_ticket = ticket;
        m_invite = invite;
        _briroto = briroto;
        m_message = invite.getMessage();

        initialize();
    }

    @Override
    public void appendPath(StringBuilder builder)
    {
        builder.append("users/self/create_request");
    }

    @Override
    public String post()
    {
        // Build up a post request
        StringBuilder builder = new StringBuilder(256);
        // The body always opens with duration, and every later field starts with a comma, so the
        // JSON stays valid whichever optional parts are skipped. With a duration of 900 and
        // nothing else set, the result is {"duration":900}.
        builder.append("{\"duration\":");
        builder.append(m_ticket.getDurationRaw());
        long expires = m_ticket.getExpireTime();
        // An expire time of 0 means no end_time field is written.
        if(0 != expires)
        {
            builder.append(",\"end_time\":");
            builder.append(expires);
        }
        String message = m_ticket.getMessage();
        if(!Helpers.isEmpty(message))
        {
            builder.append(",\"message\":\"");
            // String values go through jsonEncode before being wrapped in quotes, while numbers
            // are appended bare.
            builder.append(Helpers.jsonEncode(message));
            builder.append('\"');
        }
        GPlace dest = m_ticket.getDestination();
        // The destination object is written only when a place exists and has a location, and its
        // name inside it is optional.
        if((null != dest) && dest.hasLocation())
        {
            builder.append(",\"destination\":{\"lat\":");
            builder.append(dest.getLatitude());
            builder.append(",\"lng\":");
            builder.append(dest.getLongitude());
            String name = dest.getName();
            if(!Helpers.isEmpty(name))
            {
                builder.append(",\"name\":\"");
                builder.append(Helpers.jsonEncode(name));
                builder.append('\"');
            }
            builder.append('}');
        }
        GArray<GInvite> invites = m_ticket.getInvites();
        // Only the first of the ticket's invites becomes the recipient, even when more are
        // attached.
        if(0 < invites.length())
        {
            GInvite invite = invites.at(0);
            builder.append(",\"recipient\":{\"type\":\"");
            builder.append(InviteTypes.toTypeName(invite.getType()));
            builder.append("\",\"address\":\"");
            builder.append(Helpers.jsonEncode(invite.getAddress()));
            builder.append('\"');
            String name = invite.getName();
            if(!Helpers.isEmpty(name))
            {
                builder.append(",\"name\":\"");
                builder.append(Helpers.jsonEncode(name));
                builder.append('\"');
            }
            builder.append('}');
        }
        builder.append('}');
        return builder.toString();
    }

    @Override
    public boolean process()
    {
        // Replace the local invites with the requested one before the
        // response is applied
        m_ticket.removeAllInvites();
        // This runs before super.process(), so the response is applied to a ticket that holds only
        // this invite.
        m_ticket.addInvite(m_invite);

        return super.process();
    }
}
