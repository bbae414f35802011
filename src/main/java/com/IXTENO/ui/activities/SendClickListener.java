package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.util.ChannelHelper;

/**
 * Shows the menu for the selected comment and expands the touch layout
 */
final class SendClickListener implements View.OnClickListener {
    final ViewChannelPostActivity activity;
    SendClickListener(ViewChannelPostActivity viewChannelPostActivity) {
        activity = viewChannelPostActivity;
    }
    @Override
    public final void onClick(View view) {
        // Uses the comment saved by the last long click, so selectedComment must be set before
        // this click or the id lookup fails.
        ChannelHelper.showCommentMenu(activity, activity.getChannelUri(), activity.selectedComment.id, activity.selectedCommentView);

        activity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
