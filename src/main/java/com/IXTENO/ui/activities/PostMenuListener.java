/*
 * Dispatches a comment menu pick on ViewChannelPostActivity to a block, copy, remove-report,
 * report or reply action. The id-based actions take the comment from selectedComment, while copy
 * and reply fetch it from the comment list's adapter at commentCount; the channel URI and postKey
 * identify the post. An unknown item id runs only the shared opening steps.
 */
package com.IXTENO.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.IXTENO.R;
import com.IXTENO.model.Comment;
import com.IXTENO.ui.appdetails.OnSlideMenuItemSelectedListener;
import com.IXTENO.ui.slidingmenu.SlidingMenuItemData;
import com.IXTENO.util.ChannelHelper;
import com.IXTENO.util.ToastUtil;

/**
 * Handles menu picks for a comment; selectedComment and commentCount must be set before the
 * menu opens.
 */
final class PostMenuListener implements OnSlideMenuItemSelectedListener {
    final ViewChannelPostActivity activity;

    PostMenuListener(ViewChannelPostActivity viewChannelPostActivity) {
        this.activity = viewChannelPostActivity;
    }

    @Override
    public final void onItemSelected(SlidingMenuItemData slidingMenuItemData, int index) {
        // The menu closes, the highlight is cleared and setMenuActionPending runs before any action, whatever
        // item was picked.
        this.activity.slidingMenuHelper.slidingMenu.showContent(true);
        if (this.activity.commentAdapter != null) {
            this.activity.commentAdapter.clearHighlight();
        }
        ViewChannelPostActivity.setMenuActionPending(this.activity);
        switch (slidingMenuItemData.position) {
            case R.id.slide_menu_item_channels_block_subscriber: {
                // Confirms blocking the subscriber behind selectedComment, passing the channel
                // info and postKey along.
                ChannelHelper.confirmBlockSubscriber(this.activity, this.activity.selectedComment, this.activity.channel, this.activity.postKey);
                break;
            }
            case R.id.slide_menu_item_channels_copy_post_comment: {
                // The list's current adapter must hold Comment items at commentCount, or this
                // cast fails.
                Comment comment = (Comment)this.activity.commentList.getAdapter().getItem(this.activity.commentCount);
                // Puts the comment text on the clipboard under the channel_posts_comment label,
                // then shows a toast formatted with the same text.
                ClipboardManager clipboardManager = (ClipboardManager)this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText(this.activity.getString(R.string.channel_posts_comment), comment.content));
                String message = this.activity.getString(R.string.channel_posts_comment_copy_message, comment.content);
                ToastUtil.showToast(this.activity, message, Toast.LENGTH_SHORT);
                break;
            }
            case R.id.slide_menu_item_channels_remove_report_post_comment: {
                // Sends the channel event for the selected comment's id at once, with no
                // confirmation step, while the report case below asks for confirmation first.
                ChannelHelper.sendChannelEvent(this.activity.getChannelUri(), this.activity.selectedComment.id, this.activity.postKey);
                break;
            }
            case R.id.slide_menu_item_channels_report_post_comment: {
                ChannelHelper.confirmReportComment(this.activity, this.activity.getChannelUri(), this.activity.selectedComment.id, this.activity.postKey);
                break;
            }
            case R.id.slide_menu_item_channels_reply_post_comment: {
                // The reply image is hidden and the row highlighted before the block check, so a
                // blocked channel still gets the highlight but no keyboard.
                if (this.activity.commentAdapter != null) {
                    this.activity.commentAdapter.hideReplyImage();
                }
                Comment comment = (Comment)this.activity.commentList.getAdapter().getItem(this.activity.commentCount);
                if (this.activity.commentAdapter != null) {
                    this.activity.commentAdapter.highlightRow(this.activity.selectedCommentView, this.activity.commentCount);
                }
                if (this.activity.channel.isBlocked) return;
                // Opens the keyboard for a reply to this comment's id.
                this.activity.showKeyboard(comment.id);
                break;
            }
        }
    }
}
