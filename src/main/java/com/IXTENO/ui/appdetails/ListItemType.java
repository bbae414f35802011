package com.IXTENO.ui.appdetails;

/**
 * The two kinds of rows in the groups list, kept as int constants: a group, or the restore status
 * of a group that is being recovered. GroupListItem sets one; the adapter and the click handlers
 * switch on it.
 */
final class ListItemType {
    static final int GROUP = 1;
    static final int RESTORE_STATUS = 2;

    private ListItemType() {
    }
}
