/*
 * Turns touch interception back on for the SlidingMenu given at construction whenever a() is
 * called. It undoes what SlidingMenuDisableTouchListener switches off.
 */
package com.IXTENO.ui.activities;

import com.slidingmenu.lib.SlidingMenu;

final class SlidingMenuEnableTouchListener implements com.slidingmenu.lib.k {
    final ImageViewerActivity activity;
    final SlidingMenu slidingMenu;

    SlidingMenuEnableTouchListener(ImageViewerActivity imageViewerActivity, SlidingMenu slidingMenu) {
        this.activity = imageViewerActivity;
        this.slidingMenu = slidingMenu;
    }

    @Override
    public final void a() {
        // enable touch
        this.slidingMenu.setTouchInterceptEnabled(true);
    }
}
