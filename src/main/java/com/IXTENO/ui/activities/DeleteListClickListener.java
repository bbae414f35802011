/*
 * Deletes one group list from the delete entry of the secondary sliding menu, then returns to the
 * main content.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.ListUpdate;

final class DeleteListClickListener
    implements android.view.View.OnClickListener
{
    final GroupListsActivity activity;
    /**
     * The list captured when ListLongClickListener built the long-press menu.
     */
    final ListUpdate list;

    DeleteListClickListener(GroupListsActivity activity, ListUpdate list)
    {
        super();
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("menu delete onClick", GroupListsActivity.class);
        ((GroupStoreBase)activity.service).send(GroupStore.deleteGroupList(list.uri));
        // Closes the secondary menu right after sending the request; it does not wait for the
        // deletion.
        activity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
