/*
 * Derives the candidate list for the add-admin screen from the group's observed member list.
 * Members whose isAdmin flag is set are left out, and a new GroupMember is built for each one
 * kept.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.LoadableList;
import com.IXTENO.group.GroupMember;
import com.IXTENO.conversation.DerivedList;

import java.util.ArrayList;
import java.util.List;

final class GroupAdminLoadTask extends DerivedList<GroupMember>
{
    @Override
    protected final List<GroupMember> computeValues()
    {
        ArrayList<GroupMember> users;

        LoadableList observable = activity.appCore.observeMembers(activity.groupUri);
        if (observable.isLoaded()) {
            users = new ArrayList<>();
        } else {
            List<GroupMember> source = (List<GroupMember>) observable.getValue();
            users = new ArrayList<>();
            // only members that are not admins yet can be added
            for (GroupMember g : source) {
                if (!g.isAdmin) {
                    // A new GroupMember is built from each kept entry, so the returned list holds
                    // its own objects.
                    users.add(new GroupMember(g));
                }
            }
        }
        return users;
    }

    GroupAdminLoadTask(GroupAdminAddActivity activity)
    {
        super();
        this.activity = activity;
    }

    final GroupAdminAddActivity activity;
}
