/*
 * Recounts this channel's posts in channelSource and updates the owned channel's banners. A post
 * with a failureReason other than Unspecified counts as an error, and one with Unspecified counts
 * as uploading. Any error shows the error view and hides the uploading view. With no errors, the
 * uploading view is shown when something is uploading and hidden when nothing is.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ChannelMessage;
import com.IXTENO.model.ChannelPostFailure;

import java.util.List;

final class PostStatusTask extends ObservableMonitor {
    final ViewOwnedChannelActivity activity;
    PostStatusTask(ViewOwnedChannelActivity viewOwnedChannelActivity) {
        activity = viewOwnedChannelActivity;
    }
    @Override
    protected final void evaluate() {
        try {
            List<ChannelMessage> channelMessages = (List<ChannelMessage>) (List) activity.channelSource.getValue();
            int errorCount = 0;
            int uploadingCount = 0;

            // Posts of other channels match neither branch and are not counted.
            for (ChannelMessage msg : channelMessages) {
                if (msg.channelUri.equals(activity.getChannelUri()) && msg.failureReason != ChannelPostFailure.Unspecified) {
                    errorCount++;
                }
                else if (msg.channelUri.equals(activity.getChannelUri()) && msg.failureReason == ChannelPostFailure.Unspecified) {
                    uploadingCount++;
                }
            }

            // Errors take priority: with 2 failed and 3 uploading posts, only the error view
            // shows, using the multiple-error text with 2.
            if (errorCount > 0) {
                ViewOwnedChannelActivity.hideUploadingView(activity);
                ViewOwnedChannelActivity.showErrorView(activity);
                if (errorCount == 1) {
                    activity.errorText.setText(activity.getResources().getString(R.string.channel_post_default_error));
                } else if (errorCount > 1){
                    // The count fills the format argument of the multiple-error string resource.
                    activity.errorText.setText(String.format(activity.getResources().getString(R.string.channel_post_multiple_error), errorCount));
                }
            }
            else if (errorCount == 0){
                activity.hideErrorView();

                if (uploadingCount > 0){
                    activity.showUploadingView();

                    if (uploadingCount == 1){
                        activity.uploadingText.setText(activity.getResources().getString(R.string.channel_post_default_uploading));
                    } else if (uploadingCount > 1) {
                        activity.uploadingText.setText(String.format(activity.getResources().getString(R.string.channel_post_multiple_uploading), uploadingCount));
                    }
                }
                // With no errors and no uploads, this line and the earlier hideErrorView leave
                // both banners hidden.
                if (uploadingCount == 0){
                    ViewOwnedChannelActivity.hideUploadingView(activity);
                }
            }
        } catch (Exception e) {
            // Any exception from counting or updating is logged and swallowed, so the views keep
            // whatever state they had.
            BbmLog.logError(e);
        }
    }
}
