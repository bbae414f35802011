/*
 * Builds the list the groups grid displays by combining group settings and restore statuses from
 * the contact model into GroupListItems, then sorting them by name. Recomputation is driven by the
 * DerivedList base class. While building the list it also attaches the fragment's empty layout to
 * the grid, so an empty result shows that layout.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.async.LoadableList;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.group.GroupRestoreStatus;
import com.IXTENO.group.GroupSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Computes a sorted list of groups.
 */
final class GroupListLoader extends DerivedList<GroupListItem> {

    final GroupsFragment fragment;

    GroupListLoader(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final List<GroupListItem> computeValues() {
        // Groups and restore statuses both go into this single list, so after sorting they are
        // interleaved by name.
        List<GroupListItem> list = new ArrayList<GroupListItem>();

        boolean needsUpdate = false;
        LoadableList<GroupSettings> groups = Alaska.getContactModel().observeGroups();
        if (groups.isLoaded()) {
            needsUpdate = true;
        } else {
            // Add all the groups to the list
            for (int i = 0; i < groups.size(); i++) {
                list.add(new GroupListItem(groups.get(i)));
            }
        }

        LoadableList<GroupRestoreStatus> groupRestoreStatuses = Alaska.getContactModel().observeRestoreStatuses();
        if (groupRestoreStatuses.isLoaded()) {
            needsUpdate = true;
        } else {
            // Add all the in progress restorations to the list
            for (int i = 0; i < groupRestoreStatuses.size(); i++) {
                list.add(new GroupListItem(groupRestoreStatuses.get(i)));
            }
        }

        if (needsUpdate) {
            list = new ArrayList<GroupListItem>();
        } else {
            // show the empty screen right away
            if(fragment.groupsGrid.getEmptyView() == null) {
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                fragment.groupsGrid.setEmptyView(fragment.emptyLayout);
            }

            // Sort the group items alphabetically
            Collections.sort(list, new GroupNameComparator(this));
        }

        return list;
    }
}
