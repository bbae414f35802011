package com.IXTENO.ui.activities;

import android.view.View;

/**
 * A tap on the toast that refuses a comment holding a PIN puts the user back in the comment
 * field, with its text kept, so that the PIN can be taken out.
 */
final class PinInCommentToastListener implements View.OnClickListener {
    final ViewChannelPostActivity activity;

    PinInCommentToastListener(ViewChannelPostActivity viewChannelPostActivity) {
        this.activity = viewChannelPostActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.messageInput.requestFocus();
    }
}
