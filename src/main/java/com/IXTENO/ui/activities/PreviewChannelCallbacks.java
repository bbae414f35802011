/*
 * Routes panel events of the channel preview to its activity. A keyboard-shown event adds the menu
 * items, hides the keyboard and opens the sliding menu. A reset finishes the activity, and a
 * timebomb change passes its index to handleMenuItem.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.util.ToastUtil;

final class PreviewChannelCallbacks extends PanelCallbacks
{
    final PreviewChannelActivity activity;

    PreviewChannelCallbacks(PreviewChannelActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onKeyboardShown()
    {
        activity.addMenuItems(activity.mainMenuFragment);
        ToastUtil.hideKeyboard(activity);
        activity.slidingMenuHelper.slidingMenu.showMenu(true);
    }

    @Override
    public final void onReset()
    {
        activity.finish();
    }

    @Override
    public final void onTimebombChanged(int i)
    {
        PreviewChannelActivity.handleMenuItem(activity, i);
    }
}
