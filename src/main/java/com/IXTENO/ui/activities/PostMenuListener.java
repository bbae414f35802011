package com.IXTENO.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.IXTENO.R;
import com.IXTENO.model.Comment;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.ToastUtil;

/**
 * Handles menu picks for a comment; selectedComment and selectedPosition must be set before the
 * menu opens.
 */
final class PostMenuListener implements OnSlideMenuItemSelectedListener {
    final ViewChannelPostActivity activity;

    PostMenuListener(ViewChannelPostActivity viewChannelPostActivity) {
        this.activity = viewChannelPostActivity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingMenuItemData, int index) {
        // The menu closes, the adapter refreshes and access$4400 runs before any action, whatever
        // item was picked.
        this.activity.slidingMenuHelper.slidingMenu.showContent(true);
        if (this.activity.postAdapter != null) {
            this.activity.postAdapter.refresh();
        }
        ViewChannelPostActivity.access$4400(this.activity);
        switch (slidingMenuItemData.position) {
            case R.id.slide_menu_item_channels_block_subscriber: {
                ChannelHelper.confirmBlockSubscriber(this.activity, this.activity.selectedComment, this.activity.channel, this.activity.postId);
                break;
            }
            case R.id.slide_menu_item_channels_copy_post_comment: {
                // The list's current adapter must hold Comment items at selectedPosition, or this
                // cast fails.
                Comment comment = (Comment)this.activity.listView.getAdapter().getItem(this.activity.selectedPosition);
                ClipboardManager clipboardManager = (ClipboardManager)this.activity.getSystemService("clipboard");
                // The clip is labelled with the comment string resource; the toast then repeats
                // the copied content.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(this.activity.getString(R.string.channel_posts_comment), comment.content));
                String message = this.activity.getString(R.string.channel_posts_comment_copy_message, comment.content);
                ToastUtil.showToast(this.activity, message, 0);
                break;
            }
            case R.id.slide_menu_item_channels_remove_report_post_comment: {
                ChannelHelper.confirmDeletePost(this.activity.getChannelUri(), this.activity.selectedComment.id, this.activity.postId);
                break;
            }
            case R.id.slide_menu_item_channels_report_post_comment: {
                ChannelHelper.confirmReportComment(this.activity, this.activity.getChannelUri(), this.activity.selectedComment.id, this.activity.postId);
                break;
            }
            case R.id.slide_menu_item_channels_reply_post_comment: {
                if (this.activity.postAdapter != null) {
                    this.activity.postAdapter.clearCache();
                }
                Comment comment = (Comment)this.activity.listView.getAdapter().getItem(this.activity.selectedPosition);
                if (this.activity.postAdapter != null) {
                    this.activity.postAdapter.findTextView(this.activity.commentView, this.activity.selectedPosition);
                }
                // A blocked channel stops here, after the cache is cleared and the text view
                // looked up, so no reply starts.
                if (this.activity.channel.isBlocked) return;
                this.activity.replyToComment(comment.id);
                break;
            }
        }
    }
}
