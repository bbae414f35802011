/*
 * Handles the confirm button of the contact-invite answer dialog. It logs the gesture and builds a
 * contact-invitation-accept request for the activity's pendingContactId, carrying the dialog text
 * as the security answer. It passes that request to evict on the activity's service, cast to
 * DataStore, and then finishes the activity.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.dialogs.InputDialog;

final class AcceptInviteClickListener implements View.OnClickListener {
    final ReceivedPendingInviteActivity activity;
    final InputDialog dialog;

    AcceptInviteClickListener(ReceivedPendingInviteActivity receivedPendingInviteActivity, InputDialog inputDialog) {
        this.activity = receivedPendingInviteActivity;
        this.dialog = inputDialog;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("handleInviteAccept Dialog RightButton Clicked", ReceivedPendingInviteActivity.class);
        ((DataStore) this.activity.service).evict(NoOpRequest.contactInvitationAccept(this.activity.pendingContactId).withSecurityAnswer(this.dialog.getText()));
        this.activity.finish();
    }
}
