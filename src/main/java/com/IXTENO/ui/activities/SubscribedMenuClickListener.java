package com.IXTENO.ui.activities;

import android.view.View;

final class SubscribedMenuClickListener implements View.OnClickListener {
    final ViewSubscribedChannelActivity activity;
    SubscribedMenuClickListener(ViewSubscribedChannelActivity viewSubscribedChannelActivity) {
        activity = viewSubscribedChannelActivity;
    }
    @Override
    public final void onClick(View view) {
        com.IXTENO.BbmLog.logGestureEvent("Menu bottomItem Clicked", ViewSubscribedChannelActivity.class);
        // Leaving is done by the activity; this click only logs and forwards it.
        ViewSubscribedChannelActivity.leaveChannel(activity);
    }
}
