package com.IXTENO.ui.activities;

import android.view.View;

/**
 * The delete itself is done by the activity; this click only logs and forwards it.
 */
final class MenuItemClickListener implements View.OnClickListener {
    final ViewOwnedChannelActivity activity;
    MenuItemClickListener(ViewOwnedChannelActivity viewOwnedChannelActivity) {
        activity = viewOwnedChannelActivity;
    }
    @Override
    public final void onClick(View view) {
        com.IXTENO.BbmLog.logGestureEvent("Menu bottomItem Clicked", ViewOwnedChannelActivity.class);
        ViewOwnedChannelActivity.deleteChannel(activity);
    }
}
