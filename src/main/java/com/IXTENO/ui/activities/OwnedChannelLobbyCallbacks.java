/*
 * Routes panel events of the owned-channel lobby back to its activity. A keyboard-shown event
 * fills the overflow menu from mainMenuFragment and opens the sliding menu. A reset finishes the
 * activity, and a timebomb change passes its index to handleMenuItem.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

final class OwnedChannelLobbyCallbacks extends PanelCallbacks
{
    final OwnedChannelLobbyActivity activity;

    OwnedChannelLobbyCallbacks(OwnedChannelLobbyActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onKeyboardShown()
    {
        activity.showOverflowMenu(activity.mainMenuFragment);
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
        OwnedChannelLobbyActivity.handleMenuItem(activity, i);
    }
}
