/*
 * Handles the reply button. When the lower panel is shown, the tap only hides it. Otherwise a user
 * who does not own the channel gets the keyboard with empty text, and an owner gets nothing.
 */
package com.IXTENO.ui.activities;

import android.view.View;

/**
 * Respond to reply button being clicked.
 *
 */
final class ReplyClickListener implements View.OnClickListener {
    final ViewChannelPostActivity activity;
    ReplyClickListener(ViewChannelPostActivity viewChannelPostActivity) {
        activity = viewChannelPostActivity;
    }
    @Override
    public final void onClick(View view) {
        // activity.channel is dereferenced first, so it must be set before the button can be
        // clicked.
        if (activity.channel.isOwner || activity.inputPanel.isLowerPanelShown()) {
            if (activity.inputPanel.isLowerPanelShown()) {
                activity.inputPanel.hideLowerPanel();
            }
        } else {
            activity.showKeyboard("");
        }
    }
}
