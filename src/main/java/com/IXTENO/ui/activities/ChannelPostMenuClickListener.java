/*
 * Makes the post activity load its comments when the view is clicked, and changes nothing else.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class ChannelPostMenuClickListener implements View.OnClickListener {
    final ViewChannelPostActivity activity;
    ChannelPostMenuClickListener(ViewChannelPostActivity viewChannelPostActivity) {
        activity = viewChannelPostActivity;
    }
    @Override
    public final void onClick(View v) {
        activity.loadComments();
    }
}
