/*
 * Refreshes the list items screen from the group list state. Each evaluate stores the current user
 * URI, then reads the list through the activity's service.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;
import com.IXTENO.group.ListUpdate;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.TriState;

final class GroupListItemsLoadTask extends ObservableMonitor
{
    final GroupListItemsActivity activity;

    @Override
    protected final void evaluate()
    {
        activity.userUri = Alaska.getMessageModel().getCurrentUserUri();
        ListUpdate listupdate = activity.service.getGroupList(activity.listUri, activity.groupUri);
        // A MAYBE sync state changes nothing. Both NO and YES set the title, and NO also finishes
        // the activity.
        if (listupdate.syncState != TriState.MAYBE)
        {
            if (listupdate.syncState == TriState.NO)
            {
                activity.finish();
            }
            activity.titleView.setText(listupdate.name);
        }
    }

    GroupListItemsLoadTask(GroupListItemsActivity activity)
    {
        super((byte) 0);
        this.activity = activity;
    }
}
