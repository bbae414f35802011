/*
 * Logs the tap on the resend button and starts the activity's channelEventListener. The click does
 * nothing else.
 */
package com.IXTENO.ui.activities;

import android.view.View;

/**
 Handles clicks on the "Resend" button
 */
final class ResendClickListener implements View.OnClickListener {
    final ViewOwnedChannelActivity activity;
    ResendClickListener(ViewOwnedChannelActivity viewOwnedChannelActivity) {
        activity = viewOwnedChannelActivity;
    }
    @Override
    public final void onClick(View view) {
        com.IXTENO.BbmLog.logGestureEvent("mResendButtonListener Clicked", ViewOwnedChannelActivity.class);
        activity.channelEventListener.start();
    }
}
