/*
 * Slide menu listener that forwards the selected item's position field to
 * ViewChannelPostActivity.handleMenuItem, which compares it with the menu item ids.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class PostMenuItemListener implements OnSlideMenuItemSelectedListener {
    final ViewChannelPostActivity activity;

    PostMenuItemListener(ViewChannelPostActivity viewChannelPostActivity) {
        this.activity = viewChannelPostActivity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingMenuItemData, int index) {
        this.activity.handleMenuItem(slidingMenuItemData.position);
    }
}
