/*
 * Handles taps on the comment and hype buttons of a post row; the adapter attaches one shared
 * instance to these buttons. In preview mode it only shows a toast asking the viewer to join.
 * Otherwise it finds the row's post id and either opens the post with comments in focus or starts
 * a HypeTask, which toggles the hype once the post is loaded.
 */
package com.IXTENO.ui.channelpost;

import android.view.View;
import android.widget.Toast;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.ToastUtil;

final class PostClickListener implements View.OnClickListener {
    final ChannelPostAdapter adapter;

    public PostClickListener(ChannelPostAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        boolean isCommentButtonClicked = v.getId() == R.id.channel_post_comments_image;

        //handle click in preview mode
        if (adapter.isPreview) {
            //show toast message for user
            BbmLog.logGestureEvent("click on comment or hype in post preview", ChannelPostAdapter.class);
            ToastUtil.cancelToast();
            Toast toast = new Toast(adapter.activity);
            // The toast keeps the gravity and offsets of a default Toast, with the vertical offset
            // raised by the bottom margin dimension.
            ToastUtil.showToast(adapter.activity, adapter.activity.getString(R.string.join_channel_comment_button_toast_string), toast.getGravity(), toast.getXOffset(), toast.getYOffset() + adapter.activity.getResources().getDimensionPixelOffset(R.dimen.view_custom_toast_root_margin_bottom), Toast.LENGTH_SHORT);
        } else {
			//handle click in subscribed channel
            // 1. for comment button: open post view
            // 2. for hype button: send a hype/unhype request
            String postId = getPostId(v);
            if (isCommentButtonClicked) {
                BbmLog.logGestureEvent("click on post comment", ChannelPostAdapter.class);
                BbmLog.logGestureEvent("onCommentButtonClicked", ChannelPostAdapter.class);
                ChannelHelper.openChannelPost(adapter.activity, postId, adapter.channel.uri, true);
            } else {
                BbmLog.logGestureEvent("click on hype button", ChannelPostAdapter.class);
                BbmLog.logGestureEvent("onHypeButtonClicked", ChannelPostAdapter.class);
                AutoMonitor.start(new HypeTask(this, postId));
            }
        }
    }

    /**
     * Finds the post id from a given view or it's parents.
     */
    private static String getPostId(View v) {
        View item = v;
        // Walks up from the tapped button through its parents until it reaches a view tagged with
        // a PostViewHolder, which is the row root that newView tags.
        while (!(item.getTag() instanceof PostViewHolder) && item.getParent() != null) {
            item = (View) item.getParent();
        }
        return ((PostViewHolder) item.getTag()).postId;
    }
}
