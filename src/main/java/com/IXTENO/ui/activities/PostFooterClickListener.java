/*
 * Click handler that collapses the lower panel of the activity's input panel when its view is
 * clicked.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class PostFooterClickListener implements View.OnClickListener {
    final ViewChannelPostActivity activity;

    PostFooterClickListener(ViewChannelPostActivity viewChannelPostActivity) {
        this.activity = viewChannelPostActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.inputPanel.hideLowerPanel();
    }
}
