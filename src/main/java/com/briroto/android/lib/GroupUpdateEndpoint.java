/*
 * Requests one group by its URL-encoded id. On answer, it matches each returned member id against
 * the group's known members, which leave out the own user, and updates their locations. The
 * constructor sets the briroto and group fields before initialize() runs.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GGroupMember;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

/**
 * Fetches a tracked group (groups/:group); each entry of the answer's "members" ({"id",
 * "location"}) gives its location to the group's member of that user id.
 */
class GroupUpdateEndpoint extends EndpointBase
{
    public GroupUpdateEndpoint(GBrirotoPrivate briroto, GGroupPrivate group)
    {
        _briroto = briroto;
        _group = group;
        initialize();
    }

    @Override
    public void appendPath(StringBuilder builder)
    {
        builder.append("groups/").append(Helpers.urlEncode(_group.getId()));
    }

    @Override
    public boolean process()
    {
        GPrimitive response = response();
        if (null == response)
        {
            return false;
        }
        GPrimitive members = response.get(Helpers.staticString("members"));
        // A missing "members" entry gives a count of zero, so no location changes but the call
        // still counts as done.
        int count = (null == members) ? 0 : members.size();
        GArray<GGroupMember> known = _group.getMembers(false);
        for (int i = 0; i < count; ++i)
        {
            GPrimitive member = members.get(i);
            String id = member.getString(Helpers.staticString("id"));
            // Every known member whose user id equals the entry's id is updated, not just the
            // first; members without a user are skipped.
            for (int k = 0; k < known.length(); ++k)
            {
                GUserPrivate user = (GUserPrivate)known.at(k).getUser();
                if ((null != user) && Helpers.safeEquals(id, user.getId()))
                {
                    applyLocation(user, member.get(Helpers.staticString("location")));
                }
            }
        }
        return true;
    }

    private final GGroupPrivate _group;
}
