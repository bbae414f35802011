/*
 * Handles taps on a post row and on the text outside links in its title and body. In preview mode
 * it shows a join toast. Otherwise it opens the post view without focusing comments and sends a
 * request that clears that post's notifications.
 */
package com.IXTENO.ui.channelpost;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.ChannelClearNotificationsRequest;
import com.IXTENO.model.ClearNotificationsType;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.StringUtil;
import com.IXTENO.util.ToastUtil;

final class PostItemClickListener implements View.OnClickListener {
    final ChannelPostAdapter adapter;

    PostItemClickListener(ChannelPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        BbmLog.logGestureEvent("mViewItemClickListener",ChannelPostAdapter.class);
        if (adapter.isPreview) {
            //show toast message
            ToastUtil.cancelToast();
            Toast toast = new Toast(adapter.activity);
            ToastUtil.showToast(adapter.activity, adapter.activity.getString(R.string.join_channel_toast_string), toast.getGravity(), toast.getXOffset(), toast.getYOffset() + adapter.activity.getResources().getDimensionPixelOffset(R.dimen.view_custom_toast_root_margin_bottom), Toast.LENGTH_SHORT);
        } else {
            //for click on item other than comment_button
            //trigger to open channel post activity
            View v;
            // The code reads the PostViewHolder tag from the parent of a tapped text view, so
            // title and body are expected to sit directly in the tagged row. Any other view is
            // treated as the row itself.
            if(view instanceof TextView) {
                v = (View) view.getParent();
            }
            else {
                v = view;
            }

            String postId = ((PostViewHolder) v.getTag()).postId;
            ChannelHelper.openChannelPost(adapter.activity, postId, adapter.channel.uri, false);
            //clear notifications
            ChannelClearNotificationsRequest clearPostNotificationReq = NoOpRequest.channelClearNotifications(adapter.channel.uri, ClearNotificationsType.Post);
            // A blank post id leaves the request without a post id, so only the channel uri and
            // the post notification type are sent.
            if (!StringUtil.isBlank(postId)) {
                clearPostNotificationReq.withPostId(postId);
            }
            ((DataStore) Alaska.getMessageModel()).evict(clearPostNotificationReq);
        }
    }
}
