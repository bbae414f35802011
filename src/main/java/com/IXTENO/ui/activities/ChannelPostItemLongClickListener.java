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
        // With no comments loaded, false leaves the long click unhandled.
        if (activity.commentAdapter == null) {
            return false;
        }
        // Position 0 is the post body, so comment positions are one ahead of adapter items: list
        // position 3 is adapter item 2.
        if (i > 0) {  // Comment long click
            activity.selectedComment = (Comment) activity.commentAdapter.getItem(i - 1);
            // A long press on a child of the comment row climbs two parents, so selectedView is
            // always the row that gets highlighted.
            if (view.getId() == R.id.activity_channel_post_comment || view.getId() == R.id.activity_channel_post_comment_reply)
                activity.selectedView = view;
            else
                activity.selectedView = (View) view.getParent().getParent();
            //  setup menu
            activity.replyInput.clearFocus();
            activity.panelController.reset();
            activity.selectedPosition = i;
            // View type 0 gets the comment menu; any other type gets the other menu variant.
            boolean isComment = activity.commentAdapter.getItemViewType(i - 1) == 0;

            SlideMenuFragment slideMenuFragment = activity.slideMenuFragment;
            ViewChannelPostActivity.configureCommentMenu(activity, slideMenuFragment, isComment);
            activity.openSlidingMenu();
            activity.commentAdapter.highlightItem(activity.selectedView, i);
        }
        else if (i == 0 && view.getId() == R.id.post_body) {  // Post body long click
            activity.bodyView = (LinkifyTextView) view;
            activity.bodyView.setBackgroundColor(activity.getResources().getColor(R.color.channel_post_long_pressed_color));
            if (!activity.bodyView.spanClicked)
                activity.bodyView.setSpanClicked(true);

            SlideMenuFragment slideMenuFragment = activity.slideMenuFragment;
            ViewChannelPostActivity.configurePostMenu(activity, slideMenuFragment);
            activity.openSlidingMenu();
        }
        else
            return false;
        return true;
    }
}
