package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;

/**
 * Toggles the sliding menu when the hardware menu button is pressed: an open menu is closed back
 * to the content, and otherwise the list menu is shown.
 */
final class GroupListItemsHardwareMenuListener
    implements com.slidingmenu.lib.a.b
{

    final GroupListItemsActivity activity;

    GroupListItemsHardwareMenuListener(GroupListItemsActivity grouplistitemsactivity)
    {
        activity = grouplistitemsactivity;
    }

    @Override
    public final void a()
    {
        BbmLog.logGestureEvent("onHardwareMenuButtonClicked", GroupListItemsActivity.class);
        if (activity.slidingMenuHelper.slidingMenu.isMenuShowing())
        {
            activity.slidingMenuHelper.slidingMenu.showContent(true);
            return;
        } else
        {
            activity.showListMenu();
            return;
        }
    }
}
