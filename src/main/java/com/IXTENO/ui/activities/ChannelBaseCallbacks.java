package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;
import com.IXTENO.ui.appdetails.SlideMenuFragment;
import com.IXTENO.util.ToastUtil;

/**
 * Panel callbacks routed back to ChannelBaseActivity.
 */
final class ChannelBaseCallbacks extends PanelCallbacks {
    final ChannelBaseActivity activity;

    ChannelBaseCallbacks(ChannelBaseActivity channelBaseActivity) {
        this.activity = channelBaseActivity;
    }

    @Override
    public final void onKeyboardShown() {
        // buildMenuItems must run before the secondary menu, which it fills, is shown so the
        // redrawn menu uses the fresh items.
        SlideMenuFragment slideMenuFragment = this.activity.secondaryMenuFragment;
        this.activity.buildMenuItems(slideMenuFragment);
        ToastUtil.hideKeyboard(this.activity);
        this.activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
    }

    @Override
    public final void onReset() {
        this.activity.finish();
    }

    @Override
    public final void onTimebombChanged(int itemId) {
        // Forwards the id to the same dispatcher the slide menu uses.
        this.activity.onSlideMenuSelected(itemId);
    }
}
