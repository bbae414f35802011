/*
 * Opens a context menu on long press: a group menu for real groups and a pending-group menu for
 * restore statuses, with both built by static helpers on GroupsFragment.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.group.GroupSettings;
import com.IXTENO.group.GroupRestoreStatus;

final class GroupLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final GroupsFragment fragment;

    GroupLongClickListener(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        GroupListItem groupItem = fragment.groupsAdapter.getItem(position);
        switch (groupItem.type) {
        case ListItemType.GROUP:
            GroupSettings group = (GroupSettings) groupItem.item;
            GroupsFragment.showGroupMenu(fragment, group);
            break;
        case ListItemType.RESTORE_STATUS:
            GroupsFragment.showPendingGroupMenu(fragment, (GroupRestoreStatus) groupItem.item);
            break;
        }
        // Returning true consumes the long press, so the grid does not also report it as an
        // ordinary click.
        return true;
    }

}
