/*
 * Forwards a sliding-menu selection in the channel preview to
 * PreviewChannelActivity.handleMenuItem.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class PreviewChannelMenuListener
    implements OnSlideMenuItemSelectedListener
{
    final PreviewChannelActivity activity;

    PreviewChannelMenuListener(PreviewChannelActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingmenuitemdata, int i)
    {
        // The position stored in the item data is passed on, not the int argument i, which this
        // method does not read.
        PreviewChannelActivity.handleMenuItem(activity, slidingmenuitemdata.position);
    }
}
