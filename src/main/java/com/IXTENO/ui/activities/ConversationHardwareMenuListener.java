package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;

/**
 * A hardware menu press closes the sliding menu if it is showing; otherwise it calls showSlideOptionsMenu.
 */
final class ConversationHardwareMenuListener implements com.slidingmenu.lib.a.b {
    final ConversationActivity activity;

    ConversationHardwareMenuListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        BbmLog.logGestureEvent("onHardwareMenuButtonClicked", ConversationActivity.class);
        if (this.activity.slidingMenuHelper.slidingMenu.isMenuShowing()) {
            this.activity.slidingMenuHelper.slidingMenu.showContent(true);
            return;
        }
        ConversationActivity.showSlideOptionsMenu(this.activity);
    }
}
