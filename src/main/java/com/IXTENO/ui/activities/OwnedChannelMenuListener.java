/*
 * Forwards a sliding-menu selection in the owned-channel lobby to
 * OwnedChannelLobbyActivity.handleMenuItem.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class OwnedChannelMenuListener
    implements OnSlideMenuItemSelectedListener
{
    final OwnedChannelLobbyActivity activity;

    OwnedChannelMenuListener(OwnedChannelLobbyActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata, int i)
    {
        // The position stored in the item data is passed on, not the int argument i, which this
        // method does not read.
        OwnedChannelLobbyActivity.handleMenuItem(activity, slidingmenuitemdata.position);
    }
}
