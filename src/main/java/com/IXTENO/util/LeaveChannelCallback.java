/*
 * Handles the unsubscribe request that toggleChannelMembership registers. On success it posts a
 * toast naming the channel, then shows and re-enables the subscribe icon if one was given. On
 * error it posts a toast with the error message. Either way, the activity is finished when
 * closeOnSuccess is set, unless it is a MainActivity.
 */
package com.IXTENO.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.IXTENO.model.ChannelInfo;
import com.IXTENO.ui.activities.MainActivity;
import com.IXTENO.ui.channelrequest.ChannelUnsubscribeHandler;

final class LeaveChannelCallback extends ChannelUnsubscribeHandler {

    final Activity activity;
    final ChannelInfo channel;
    final ImageView view;
    final boolean closeOnSuccess;

    LeaveChannelCallback(final Activity anActivity, final ChannelInfo channelInfo, final ImageView imageView, final boolean doFinish) {
        super();
        activity = anActivity;
        channel = channelInfo;
        view = imageView;
        closeOnSuccess = doFinish;
    }

    @Override
    public final void onUnsubscribed() {
        // A Handler created without arguments posts to the calling thread's Looper, so the toast
        // runs on a later pass of that loop.
        android.os.Handler handler = new android.os.Handler();
        handler.post(new LeaveSuccessToast(this));

        // If we have reference to an imageView, show it again
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setClickable(true);
        }

        // The undo path passes false, so the screen stays open after an undo.
        if (closeOnSuccess && !(activity instanceof MainActivity)) {
            activity.finish();
        }
    }

    @Override
    public final void onUnsubscribeError(final int errorMessageId) {
        android.os.Handler handler = new android.os.Handler();
        handler.post(new LeaveErrorToast(this, errorMessageId));

        // The error path finishes under the same rule as success, so a requested close happens
        // even when leaving fails.
        if (!(activity instanceof MainActivity)) {
            if (closeOnSuccess) {
                activity.finish();
            }
        }
    }
}
