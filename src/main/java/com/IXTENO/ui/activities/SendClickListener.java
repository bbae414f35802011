package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.util.ChannelHelper;

/**
 * Bottom item of a comment's slide menu: asks to confirm reporting the selected comment of this
 * post, then closes the menu.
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
        ChannelHelper.confirmReportComment(activity, activity.getChannelUri(), activity.selectedComment.id, activity.postKey);

        activity.slidingMenuHelper.slidingMenu.showContent(true);
    }
}
