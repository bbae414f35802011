/*
 * Slide menu listener that forwards the selected item's position field to
 * ChannelBaseActivity.onSlideMenuSelected, where it is compared with the menu item resource ids.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class ChannelMenuItemListener implements OnSlideMenuItemSelectedListener {
    final ChannelBaseActivity activity;

    ChannelMenuItemListener(ChannelBaseActivity channelBaseActivity) {
        this.activity = channelBaseActivity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingMenuItemData, int index) {
        this.activity.onSlideMenuSelected(slidingMenuItemData.position);
    }
}
