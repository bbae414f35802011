/*
 * Relays the hardware menu button to the avatar viewer's sliding menu, logging the press as a
 * gesture event before toggling the menu.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.slidingmenu.lib.a.b;

final class AvatarViewerHardwareMenuListener implements b {
    final AvatarViewerActivity activity;

    AvatarViewerHardwareMenuListener(AvatarViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        // The press is logged before the menu state is checked, so it is recorded whether the menu
        // opens or closes.
        BbmLog.logGestureEvent("onHardwareMenuButtonClicked", AvatarViewerActivity.class);
        // The hardware menu key closes an open menu and otherwise opens it.
        if (this.activity.slidingMenuHelper.slidingMenu.isMenuShowing()) {
            this.activity.slidingMenuHelper.slidingMenu.showContent(true);
        } else {
            this.activity.showMenu();
        }
    }
}
