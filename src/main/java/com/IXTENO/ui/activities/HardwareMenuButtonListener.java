/*
 * Handles the hardware menu button in the group conversation: the press is logged, then an open
 * sliding menu is closed back to the content with animation, and otherwise the options menu is
 * shown.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;

final class HardwareMenuButtonListener implements com.slidingmenu.lib.a.b {
    final GroupConversationActivity activity;

    HardwareMenuButtonListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        BbmLog.logGestureEvent("onHardwareMenuButtonClicked", GroupConversationActivity.class);

        if (activity.slidingMenuHelper.slidingMenu.isMenuShowing()) {
            activity.slidingMenuHelper.slidingMenu.showContent(true);
        } else {
            activity.showOptionsMenu();
        }
    }
}
