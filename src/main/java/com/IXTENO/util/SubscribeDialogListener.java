/*
 * Dialog callback that subscribeWithConfirm attaches when ChannelHelper.isStatusNotEnabled() is
 * true. It carries the subscribe arguments so that the dialog's action can run performSubscribe
 * and then close the dialog.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.widget.ImageView;

import com.IXTENO.model.ChannelInfo;
import com.IXTENO.model.ChannelSubscribeReason;
import com.IXTENO.ui.dialogs.DateOfBirthDialog;
import com.IXTENO.ui.dialogs.DialogActionCallback;

final class SubscribeDialogListener implements DialogActionCallback {

    final ChannelInfo channel;
    final Activity activity;
    final ImageView imageView;
    /**
     * Passed to performSubscribe as the subscribe reason; subscribeFeatured supplies
     * FeaturedChannel.
     */
    final ChannelSubscribeReason channelType;
    final DateOfBirthDialog dialog;

    SubscribeDialogListener(final ChannelInfo channelInfo, final Activity anActivity, final ImageView anImageView, final ChannelSubscribeReason aChannelType, final DateOfBirthDialog aDialog) {
        channel = channelInfo;
        activity = anActivity;
        imageView = anImageView;
        channelType = aChannelType;
        dialog = aDialog;
    }

    // Called by DateOfBirthDialog when its action is taken.
    @Override
    public final void onAction() {
        // Repeated actions while a request is pending are ignored by performSubscribe's inProgress
        // guard.
        ChannelMembershipHelper.performSubscribe(channel, activity, imageView, channelType);
        dialog.dismiss();
    }
}
