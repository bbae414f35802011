/*
 * Restarts an invite request that is still waiting. When run, it drops the pending response
 * listener and starts the invite for the stored contact id again.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.Alaska;

final class RefreshRunnable implements Runnable {
    final OpenInBbmActivity activity;
    final String contactId;

    RefreshRunnable(OpenInBbmActivity openInBbmActivity, String contactId) {
        this.activity = openInBbmActivity;
        this.contactId = contactId;
    }

    @Override
    public final void run() {
        // Nothing happens if the activity is finishing or has no pending request, so a request
        // already answered is not sent again.
        if (!this.activity.isFinishing() && this.activity.pendingInviteRequest != null) {
            Alaska.getMessageModel().repository.connection.removeListener(this.activity.pendingInviteRequest);
            OpenInBbmActivity.clearPendingInviteRequest(this.activity);
            // The old listener is removed and cleared first, so only the new request's listener
            // remains registered on the connection.
            OpenInBbmActivity.startInvite(this.activity, this.contactId);
        }
    }
}
