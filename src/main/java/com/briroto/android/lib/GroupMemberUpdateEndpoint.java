/*
 * Builds the request path from the group's and the user's ids, both URL-encoded. When an answer
 * arrives, it hands the answer's location value to the user through the inherited applyLocation.
 * The constructor calls initialize() last, after the briroto, group, user and ticket fields are
 * set.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

/**
 * Fetches where a member of a tracked group is (groups/:group/members/:user); the answer's
 * "location" becomes the member's location.
 */
class GroupMemberUpdateEndpoint extends EndpointBase
{
    public GroupMemberUpdateEndpoint(GBrirotoPrivate briroto, GGroupPrivate group, GGroupMemberPrivate member, GUserPrivate user, GTicketPrivate ticket)
    {
        _briroto = briroto;
        _group = group;
        _user = user;
        m_ticket = ticket;
        initialize();
    }

    @Override
    public void appendPath(StringBuilder builder)
    {
        builder.append("groups/").append(Helpers.urlEncode(_group.getId()))
               .append("/members/").append(Helpers.urlEncode(_user.getId()));
    }

    @Override
    public boolean process()
    {
        GPrimitive response = response();
        if (null == response)
        {
            // Without a parsed response the request is reported as not done.
            return false;
        }
        applyLocation(_user, response.get(Helpers.staticString("location")));
        return true;
    }

    private final GGroupPrivate _group;
    private final GUserPrivate _user;
}
