/*
 * Turns off touch interception on the SlidingMenu given at construction whenever a() is called. It
 * pairs with SlidingMenuEnableTouchListener, which turns interception back on.
 */
package com.IXTENO.ui.activities;

import com.slidingmenu.lib.SlidingMenu;

final class SlidingMenuDisableTouchListener implements com.slidingmenu.lib.i {
    final ImageViewerActivity activity;
    final SlidingMenu slidingMenu;

    SlidingMenuDisableTouchListener(ImageViewerActivity imageViewerActivity, SlidingMenu slidingMenu) {
        this.activity = imageViewerActivity;
        this.slidingMenu = slidingMenu;
    }

    @Override
    public final void a() {
        // disable touch
        this.slidingMenu.setTouchInterceptEnabled(false);
    }
}
