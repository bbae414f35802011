/*
 * Forwards a slide menu selection to the gallery activity's static handler, but only while the
 * activity's saveRequested flag is set, and otherwise ignores it. It passes the item's own
 * position field, not the list position argument.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;

final class ChannelPostSlideMenuListener implements OnSlideMenuItemSelectedListener {
    final ChannelPostPhotoGalleryActivity activity;

    ChannelPostSlideMenuListener(ChannelPostPhotoGalleryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData item, int position) {
        if(this.activity.saveRequested) {
            ChannelPostPhotoGalleryActivity.onSlideMenuItemSelected(this.activity, item.position);
        }
    }
}
