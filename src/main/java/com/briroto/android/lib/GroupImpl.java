/*
 * Implements a group that holds its id, a state fixed at construction and a member list. Member
 * queries filter that list into a new vector.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GGroupMember;
import com.briroto.android.core.GArray;
import com.briroto.android.hal.GVector;

/**
 * A group of users; its state is 4 while it is active and 1 before.
 */
class GroupImpl extends CommonSink implements GGroupPrivate
{
    GroupImpl(boolean active)
    {
        super("Group");
        _state = active ? 4 : 1;
    }

    @Override
    public String getId()
    {
        return _id;
    }

    @Override
    public int getState()
    {
        return _state;
    }

    @Override
    public GArray<GGroupMember> getMembers(boolean includeSelf)
    {
        GVector<GGroupMember> members = new GVector<GGroupMember>();
        for (GGroupMember member : _members)
        {
            // A member with no user is always kept; a member is left out only when includeSelf is
            // false and its user reports being self.
            if (includeSelf || null == member.getUser() || !member.getUser().isSelf())
            {
                members.addElement(member);
            }
        }
        return members;
    }

    private String _id;
    private final int _state;
    private final GVector<GGroupMember> _members = new GVector<GGroupMember>();
}
