package com.IXTENO.ui.appdetails;

import com.IXTENO.d.store.Element;
import com.IXTENO.group.GroupRestoreStatus;
import com.IXTENO.group.GroupSettings;

/**
 * Wrapper that allows for the two group archetypes to exist in the same list.
 */
final class GroupListItem {

    /**
     * type must match the class of item, since click handlers and the adapter cast on it.
     */
    final int type;
    /**
     * name is copied once at construction and is what GroupNameComparator sorts on.
     */
    final String name;
    final Element item;

    public GroupListItem(GroupSettings group) {
        this.type = ListItemType.GROUP;
        this.name = group.name;
        this.item = group;
    }

    public GroupListItem(GroupRestoreStatus restoreStatus) {
        this.type = ListItemType.RESTORE_STATUS;
        this.name = restoreStatus.groupName;
        this.item = restoreStatus;
    }
}
