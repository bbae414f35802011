/*
 * Derived value holding the current number of members in the profile activity's group, as an
 * Integer.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;

import java.util.List;

final class GroupMemberCountTask extends DerivedValue
{

    final GroupProfileActivity activity;

    GroupMemberCountTask(GroupProfileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object compute()
    {
        // Reads the observed member list's current value and boxes its size.
        return Integer.valueOf(((List)activity.groupStore.observeMembers(activity.groupUri).getValue()).size());
    }
}
