/*
 * Filtered list over the given value that keeps only the group members who are not admins.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.conversation.FilteredList;
import com.IXTENO.group.GroupMember;
import com.IXTENO.async.Value;

final class GroupNonAdminFilter extends FilteredList
{

    final GroupSelectNewAdminActivity activity;

    GroupNonAdminFilter(GroupSelectNewAdminActivity activity, Value value)
    {
        super(value);
        this.activity = activity;
    }

    @Override
    protected final boolean matches(Object item)
    {
        // Each item is cast to GroupMember, so the source must hold only members.
        return !((GroupMember)item).isAdmin;
    }
}
