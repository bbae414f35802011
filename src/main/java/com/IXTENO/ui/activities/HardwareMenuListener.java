/*
 * Logs each press. If any menu is showing, it slides back to content. Otherwise it opens the main
 * menu only when onSlidingMenuItem accepts the main menu fragment.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.appdetails.SlideMenuFragment;

/**
 * Hardware menu key handler for ChannelSlidingMenuActivity.
 */
final class HardwareMenuListener
    implements com.slidingmenu.lib.a.b
{
    final ChannelSlidingMenuActivity activity;

    HardwareMenuListener(ChannelSlidingMenuActivity slidingMenuActivity)
    {
        super();
        activity = slidingMenuActivity;
    }

    @Override
    public final void a()
    {
        BbmLog.logGestureEvent("onHardwareMenuButtonClicked", ChannelSlidingMenuActivity.class);
        // Checked first so that a second press closes an open menu instead of asking
        // onSlidingMenuItem again.
        if (activity.slidingMenuHelper.slidingMenu.isMenuShowing())
        {
            activity.slidingMenuHelper.slidingMenu.showContent(true);
            return;
        }
        SlideMenuFragment slidemenufragment = activity.mainMenuFragment;
        if (activity.onSlidingMenuItem(slidemenufragment))
        {
            activity.slidingMenuHelper.slidingMenu.showMenu(true);
            return;
        } else
        {
            return;
        }
    }
}
