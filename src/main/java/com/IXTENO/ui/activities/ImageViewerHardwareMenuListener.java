/*
 * Toggles the viewer's sliding menu each time a() is called. If the menu is showing, it animates
 * back to the content; otherwise it asks the activity to show the menu.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;

// listener for hardware menu button press
final class ImageViewerHardwareMenuListener implements com.slidingmenu.lib.a.b {
    final ImageViewerActivity activity;

    ImageViewerHardwareMenuListener(ImageViewerActivity imageViewerActivity) {
        this.activity = imageViewerActivity;
    }

    @Override
    public final void a() {
        BbmLog.logGestureEvent("onHardwareMenuButtonClicked", ImageViewerActivity.class);
        if (this.activity.slidingMenuHelper.slidingMenu.isMenuShowing()) {
            this.activity.slidingMenuHelper.slidingMenu.showContent(true);
        } else {
            this.activity.showMenu();
        }
    }
}
