package com.IXTENO.ui.activities;

import android.view.View;

/** Shows the share passphrase action on click when it is available */
final class InputClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    InputClickListener(final ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final View v) {
        // Clicks do nothing unless the activity reports a share passphrase action.
        if (this.activity.isSharePassphraseAvailable()) {
            this.activity.sharePassphrase();
        }
    }
}
