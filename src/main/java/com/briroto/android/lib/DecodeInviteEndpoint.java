package com.briroto.android.lib;

import com.briroto.android.api.GUserTicket;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

/**
 * Decodes another user's invite code on the server (invites/:code). The answer names the sharing
 * user ("user", with the "nickname" the user gave), the ticket ("id", "code", "duration", "start_time", "message",
 * "state") and the user's last "location"; the user is known and tracked from then on, holding
 * the ticket with the invite, and the sink and the library hear (1) 0x400000 with the
 * GUserTicket. With flags 1 the ticket is viewed at once.
 */
class DecodeInviteEndpoint extends EndpointBase
{
    public DecodeInviteEndpoint(GBrirotoPrivate briroto, String code, int flags, CommonSink sink)
    {
        _briroto = briroto;
        _code = code;
        _flags = flags;
        _sink = sink;
        initialize();
    }

    @Override
    public void appendPath(StringBuilder builder)
    {
        builder.append("invites/").append(Helpers.urlEncode(_code));
    }

    @Override
    public boolean process()
    {
        GPrimitive response = response();
        if (null == response)
        {
            return false;
        }
        GUserPrivate user = _briroto.getUserManager().findOrCreateUser(response.getString(Helpers.staticString("user")));
        if (user.isSelf())
        {
            return true;
        }
        GPrimitive answer = response.get(Helpers.staticString("ticket"));
        GTicketPrivate ticket = (GTicketPrivate)_briroto.getUserManager().findTicketByInviteCode(_code);
        if (null == ticket)
        {
            ticket = createTicket(answer);
            ticket.setStandalone(true);
            GInvitePrivate invite = (GInvitePrivate)InviteTypes.createInvite(6, null, null);
            invite.setCode(_code);
            ticket.addInviteCore(invite);
            ticket.setState((int)answer.getLong(Helpers.staticString("state")));
            user.addTicket(ticket);
        }
        applyLocation(user, response.get(Helpers.staticString("location")));
        user.setServerNickname(response.getString(Helpers.staticString("nickname")));
        GUserTicket userTicket = new UserTicketImpl(user, ticket);
        if (0 != (_flags & 1))
        {
            _briroto.viewTicket(userTicket);
        }
        _sink.eventsOccurred(_briroto, 1, 0x400000, userTicket);
        _briroto.eventsOccurred(_briroto, 1, 0x400000, userTicket);
        return true;
    }

    private final String _code;
    private final int _flags;
    private final CommonSink _sink;
}
