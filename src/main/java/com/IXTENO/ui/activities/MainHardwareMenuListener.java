/*
 * Hardware menu key handler for the sliding menu. If the menu is open it closes it; otherwise it
 * rebuilds the slide menu items for the selected section, hides the keyboard and opens the more
 * menu.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class MainHardwareMenuListener
    implements com.slidingmenu.lib.a.b
{
    final MainActivity mainActivity;

    MainHardwareMenuListener(MainActivity mainactivity)
    {
        super();
        mainActivity = mainactivity;
    }

    @Override
    public final void a()
    {
        BbmLog.logGestureEvent("onHardwareMenuButtonClicked", MainActivity.class);
        if(mainActivity.slidingMenuHelper.slidingMenu.isMenuShowing())
        {
            mainActivity.slidingMenuHelper.slidingMenu.showContent(true);
        } else
        {
            // Items are rebuilt before showing so that the menu matches the section currently
            // selected.
            mainActivity.buildSlideMenuItems(mainActivity.secondaryMenuFragment, mainActivity.selectedSection.getValue().intValue());
            ToastUtil.hideKeyboard(mainActivity);
            mainActivity.showMoreMenu();
        }
    }
}
