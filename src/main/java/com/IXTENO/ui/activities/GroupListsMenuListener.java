/*
 * Routes the lists screen's panel callbacks: reset navigates up, index 0 starts a new list just
 * like the add button, and other indexes do nothing.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class GroupListsMenuListener extends PanelCallbacks
{
    final GroupListsActivity activity;

    GroupListsMenuListener(GroupListsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReset()
    {
        activity.navigateUp();
    }

    @Override
    public final void onTimebombChanged(int i)
    {
        switch(i)
        {
        case 0:
            GroupListsActivity.startNewList(activity, activity.groupUri);
            break;

        default:
            break;
        }
    }
}
