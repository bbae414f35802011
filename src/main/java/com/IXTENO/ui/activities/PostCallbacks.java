/*
 * Panel callbacks for ViewChannelPostActivity. On keyboard-shown it rebuilds the slide menu items
 * through onSlidingMenuItem and opens the secondary menu, on reset it finishes the activity, and a
 * changed item id is passed to handleMenuItem.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.appdetails.SlideMenuFragment;

final class PostCallbacks extends PanelCallbacks {
    final ViewChannelPostActivity activity;

    PostCallbacks(ViewChannelPostActivity viewChannelPostActivity) {
        this.activity = viewChannelPostActivity;
    }

    @Override
    public final void onKeyboardShown() {
        SlideMenuFragment slideMenuFragment = this.activity.secondaryMenuFragment;
        // Menu items are rebuilt before the secondary slide menu, which they fill, is redrawn.
        this.activity.onSlidingMenuItem(slideMenuFragment);
        this.activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
    }

    @Override
    public final void onReset() {
        this.activity.finish();
    }

    @Override
    public final void onTimebombChanged(int itemId) {
        this.activity.handleMenuItem(itemId);
    }
}
