/*
 * Handles long presses on the post screen's list, where position 0 is the post body and each later
 * position is a comment shifted by one. A comment long press records the selected comment and its
 * row, builds the comment menu and highlights the row. A long press on the post body builds the
 * copy menu. Both paths open the sliding menu.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.IXTENO.R;
import com.IXTENO.model.Comment;
import com.IXTENO.ui.LinkifyTextView;
import com.IXTENO.ui.appdetails.SlideMenuFragment;

/**
 * Handle comment long click
 */
final class ChannelPostItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ViewChannelPostActivity activity;
    ChannelPostItemLongClickListener(ViewChannelPostActivity viewChannelPostActivity) {
        activity = viewChannelPostActivity;
    }
    @Override
    public final boolean onItemLongClick(final AdapterView<?> adapterView, final View view, int i, final long l) {
        // With no adapter there is nothing to select, so false lets the long press pass on
        // unhandled.
        if (activity.commentAdapter == null) {
            return false;
        }
        if (i > 0) {  // Comment long click
            // Position 0 is the post itself, so the adapter index is i-1: a long press at position
            // 3 selects adapter item 2.
            activity.selectedComment = (Comment) activity.commentAdapter.getItem(i - 1);
            // When the pressed view is not itself a comment row, its grandparent is taken as the
            // row to highlight.
            if (view.getId() == R.id.activity_channel_post_comment || view.getId() == R.id.activity_channel_post_comment_reply)
                activity.selectedCommentView = view;
            else
                activity.selectedCommentView = (View) view.getParent().getParent();
            //  setup menu
            activity.messageInput.clearFocus();
            activity.inputPanel.hideLowerPanel();
            // commentCount stores the raw list position, not the adapter index.
            activity.commentCount = i;
            // Only view type 0 counts as a comment; every other type is passed to buildCommentMenu
            // as false.
            boolean isComment = activity.commentAdapter.getItemViewType(i - 1) == 0;

            SlideMenuFragment slideMenuFragment = activity.mainMenuFragment;
            ViewChannelPostActivity.buildCommentMenu(activity, slideMenuFragment, isComment);
            activity.slidingMenuHelper.slidingMenu.showMenu(true);
            activity.commentAdapter.highlightRow(activity.selectedCommentView, i);
        }
        else if (i == 0 && view.getId() == R.id.post_body) {  // Post body long click
            activity.contentView = (LinkifyTextView) view;
            activity.contentView.setBackgroundColor(activity.getResources().getColor(R.color.channel_post_long_pressed_color));
            if (!activity.contentView.spanClicked)
                activity.contentView.setSpanClicked(true);

            SlideMenuFragment slideMenuFragment = activity.mainMenuFragment;
            ViewChannelPostActivity.buildCopyPostMenu(activity, slideMenuFragment);
            activity.slidingMenuHelper.slidingMenu.showMenu(true);
        }
        else
            return false;
        // Both handled paths return true, which consumes the long press so no item click follows
        // it.
        return true;
    }
}
