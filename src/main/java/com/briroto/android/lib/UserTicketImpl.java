/*
 * Pairs a user with a ticket. Both references are set once in the constructor and returned as
 * given, with no null checks.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.api.GUserTicket;

/**
 * A ticket together with the user who shares it.
 */
class UserTicketImpl implements GUserTicket
{
    UserTicketImpl(GUser user, GTicket ticket)
    {
        _user = user;
        _ticket = ticket;
    }

    @Override
    public GUser getUser()
    {
        return _user;
    }

    @Override
    public GTicket getTicket()
    {
        return _ticket;
    }

    private final GUser _user;
    private final GTicket _ticket;
}
