/*
 * Closes the share-to-feed screen when the close view is clicked, finishing the activity with no
 * further checks.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class ShareToFeedCloseListener implements View.OnClickListener {
    final ShareToFeedActivity activity;

    ShareToFeedCloseListener(final ShareToFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.finish();
    }
}
