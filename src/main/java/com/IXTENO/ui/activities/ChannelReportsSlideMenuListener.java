/*
 * Ties a slide menu to one report item. Each selection goes to the activity's handleMenuAction
 * with that item and the selected entry's own position field, not the list position argument.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class ChannelReportsSlideMenuListener implements OnSlideMenuItemSelectedListener {
    final ChannelReportsActivity activity;
    final ChannelReportsItem item;

    ChannelReportsSlideMenuListener(ChannelReportsActivity activity, ChannelReportsItem item) {
        super();
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData selected, int position) {
        this.activity.handleMenuAction(selected.position, this.item);
    }
}
