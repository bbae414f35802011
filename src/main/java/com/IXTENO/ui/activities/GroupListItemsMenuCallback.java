/*
 * Maps panel events on the list items screen to activity actions. Keyboard shown opens the list
 * menu, reset closes the screen, and timebomb values 0 and 1 open comments or add an item.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class GroupListItemsMenuCallback extends PanelCallbacks
{

    final GroupListItemsActivity activity;

    @Override
    public final void onKeyboardShown()
    {
        activity.showListMenu();
    }

    @Override
    public final void onReset()
    {
        activity.finish();
    }

    @Override
    public final void onTimebombChanged(int i)
    {
        switch (i)
        {
        case 0:
            activity.openComments();
            break;

        case 1:
            activity.addNewItem();
            break;

        // Any timebomb value other than 0 or 1 is ignored.
        default:
            break;
        }
    }

    GroupListItemsMenuCallback(GroupListItemsActivity activity)
    {
        this.activity = activity;
    }
}
