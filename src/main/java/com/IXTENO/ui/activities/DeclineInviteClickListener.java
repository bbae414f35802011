/*
 * Handles the confirm button of the decline dialog. A checked first checkbox selects
 * DeclineSendResponse, and an unchecked one selects DeclineDontSendResponse. That response is sent
 * for the activity's inviteId, then the dialog is dismissed and the activity finished.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.InvitationResponseType;
import com.IXTENO.ui.dialogs.InfoCheckboxesDialog;

final class DeclineInviteClickListener implements View.OnClickListener {
    final InfoCheckboxesDialog dialog;
    final DeclineInviteCheck task;

    DeclineInviteClickListener(DeclineInviteCheck declineInviteCheck, InfoCheckboxesDialog infoCheckboxesDialog) {
        this.task = declineInviteCheck;
        this.dialog = infoCheckboxesDialog;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("handleInviteIgnore Dialog RightButton Clicked", ReceivedPendingGroupInviteActivity.class);
        InvitationResponseType invitationResponseType = this.dialog.firstCheckbox.isChecked() ? InvitationResponseType.DeclineSendResponse : InvitationResponseType.DeclineDontSendResponse;
        this.task.activity.serviceComponents.client.send(GroupStore.respondToInvitation(this.task.activity.inviteId, invitationResponseType));
        // The dialog is dismissed before the activity finishes; the accept listeners finish
        // without dismissing.
        this.dialog.dismiss();
        this.task.activity.finish();
    }
}
