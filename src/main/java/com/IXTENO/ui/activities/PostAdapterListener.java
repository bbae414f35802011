/*
 * Result handler for a comment request on ViewChannelPostActivity. On success it redraws the
 * comment list and refreshes the adapter's data; on error it shows its message resource as a short
 * toast.
 */
package com.IXTENO.ui.activities;

import android.widget.Toast;
import com.IXTENO.util.ToastUtil;

final class PostAdapterListener extends com.IXTENO.ui.channelrequest.ChannelPostCommentHandler {
    final ViewChannelPostActivity activity;

    PostAdapterListener(ViewChannelPostActivity viewChannelPostActivity) {
        this.activity = viewChannelPostActivity;
    }

    @Override
    public final void onSuccess() {
        this.activity.commentList.invalidate();
        // commentAdapter may be null here; listView is used without a check.
        if (this.activity.commentAdapter != null) {
            this.activity.commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(int messageId) {
        this.activity.getBaseContext();
        // messageId is a string resource id, resolved to text before the toast is shown.
        String message = this.activity.getString(messageId);
        ToastUtil.showToast(this.activity, message, Toast.LENGTH_SHORT);
    }
}
