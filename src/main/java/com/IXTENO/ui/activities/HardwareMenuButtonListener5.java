package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;

// listener for hardware menu button press
final class HardwareMenuButtonListener5 implements com.slidingmenu.lib.a.b {
    final ImageViewerActivity activity;

    HardwareMenuButtonListener5(ImageViewerActivity imageViewerActivity) {
        this.activity = imageViewerActivity;
    }

    @Override
    public final void a() {
        BbmLog.logGestureEvent("onHardwareMenuButtonClicked", ImageViewerActivity.class);
        // The menu key toggles: an open menu closes to the content, a closed one opens.
        if (this.activity.menuHelper.menu.isMenuShowing()) {
            this.activity.menuHelper.menu.showContent(true);
        } else {
            this.activity.showMenu();
        }
    }
}
