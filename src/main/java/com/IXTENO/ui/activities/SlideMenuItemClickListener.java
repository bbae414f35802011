/*
 * For any slide menu item, logs the gesture, returns the sliding menu to its content and closes
 * the avatar viewer. The item and its position are not looked at.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class SlideMenuItemClickListener
    implements com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener
{

    final AvatarViewerActivity activity;

    SlideMenuItemClickListener(AvatarViewerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata, int i)
    {
        BbmLog.logGestureEvent("slide menu onItemClick", AvatarViewerActivity.class);
        activity.slidingMenuHelper.slidingMenu.showContent(true);
        activity.closeActivity();
    }
}
