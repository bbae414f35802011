/*
 * Finishes the share-to-feed activity when the dialog it is attached to is cancelled, so backing
 * out of that dialog closes the screen.
 */
package com.IXTENO.ui.activities;

import android.content.DialogInterface;

final class ShareToFeedCancelListener implements DialogInterface.OnCancelListener {
    final ShareToFeedActivity activity;

    ShareToFeedCancelListener(final ShareToFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.activity.finish();
    }
}
