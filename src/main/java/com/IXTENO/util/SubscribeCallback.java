/*
 * Subscribe handler built by performSubscribe. Both outcomes clear
 * ChannelMembershipHelper.inProgress, which lets the next subscribe run, and record the result in
 * the channel's isSubscriber. Success hides the icon and posts an undo toast, while an error posts
 * its message.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.IXTENO.model.ChannelInfo;
import com.IXTENO.ui.channelrequest.ChannelSubscribeHandler;

final class SubscribeCallback extends ChannelSubscribeHandler {

    final ChannelInfo channel;
    final ImageView view;
    final Activity activity;

    SubscribeCallback(final String uri, final ChannelInfo channelInfo, final ImageView imageView, final Activity anActivity) {
        super(uri);
        channel = channelInfo;
        view = imageView;
        activity = anActivity;
    }

    @Override
    public final void onSubscribed() {
        channel.isSubscriber = true;
        // Without this reset, every later performSubscribe call would be skipped by its inProgress
        // guard.
        ChannelMembershipHelper.inProgress = false;

        // Hide the subscribe icon
        if (view != null) {
            // INVISIBLE keeps the icon's layout space; LeaveChannelCallback makes it VISIBLE
            // again.
            view.setVisibility(View.INVISIBLE);
        }

        android.os.Handler handler = new android.os.Handler();
        handler.post(new SubscribeSuccessToast(this));
    }

    @Override
    public final void onSubscribeError(final int errorMessage) {
        channel.isSubscriber = false;
        ChannelMembershipHelper.inProgress = false;

        android.os.Handler handler = new android.os.Handler();
        handler.post(new SubscribeErrorToast(this, errorMessage));
    }
}
