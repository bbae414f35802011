/*
 * Forwards clicks on the send view to the activity's sendMessage, passing the clicked view along.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class ShareToFeedSendListener implements View.OnClickListener {
    final ShareToFeedActivity activity;

    ShareToFeedSendListener(final ShareToFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.sendMessage(v);
    }
}
