/*
 * Handles the confirm button of the security-question dialog built by AcceptInviteCheck. It sends
 * an Accept response for the activity's inviteId with the typed answer as the security response,
 * then finishes the activity.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.InvitationResponseType;
import com.IXTENO.ui.dialogs.InputDialog;

final class AcceptSecurityAnswerClickListener implements View.OnClickListener {
    final InputDialog dialog;
    final AcceptInviteCheck task;

    AcceptSecurityAnswerClickListener(AcceptInviteCheck acceptInviteCheck, InputDialog inputDialog) {
        this.task = acceptInviteCheck;
        this.dialog = inputDialog;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("mAcceptGroupInviteMonitor Dialog RightButton Clicked", ReceivedPendingGroupInviteActivity.class);
        // Unlike the passphrase path, the answer is sent exactly as typed, with no change of case.
        this.task.activity.serviceComponents.client.send(GroupStore.respondToInvitation(this.task.activity.inviteId, InvitationResponseType.Accept).withSecurityResponse(this.dialog.getText()));
        this.task.activity.finish();
    }
}
