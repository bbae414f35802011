/*
 * Narrows an observed member list to admins only. An item is kept exactly when its GroupMember
 * isAdmin flag is set; the activity reference is stored but not read here.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.Value;
import com.IXTENO.conversation.FilteredList;
import com.IXTENO.group.GroupMember;

final class GroupAdminListFilter extends FilteredList
{

    GroupAdminListFilter(GroupAdminEditActivity activity, Value value)
    {
        super(value);
        this.activity = activity;
    }

    @Override
    protected final boolean matches(Object item)
    {
        return ((GroupMember)item).isAdmin;
    }

    final GroupAdminEditActivity activity;
}
