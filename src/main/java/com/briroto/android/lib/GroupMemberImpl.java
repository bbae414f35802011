package com.briroto.android.lib;

import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;

/**
 * A member of a group and the ticket they share with it.
 */
class GroupMemberImpl implements GGroupMemberPrivate
{
    GroupMemberImpl(GUser user, GTicket ticket)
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
