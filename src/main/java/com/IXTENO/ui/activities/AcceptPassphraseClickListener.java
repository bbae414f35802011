/*
 * Handles the confirm button of the passphrase dialog built by AcceptInviteCheck. It sends an
 * Accept response for the activity's inviteId with the entered passphrase as the security
 * response, then finishes the activity.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.InvitationResponseType;
import com.IXTENO.ui.dialogs.InputDialog;

import java.util.Locale;

final class AcceptPassphraseClickListener implements View.OnClickListener {
    final InputDialog dialog;
    final AcceptInviteCheck task;

    AcceptPassphraseClickListener(AcceptInviteCheck acceptInviteCheck, InputDialog inputDialog) {
        this.task = acceptInviteCheck;
        this.dialog = inputDialog;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("mAcceptGroupInviteMonitor Dialog RightButton Clicked", ReceivedPendingGroupInviteActivity.class);
        // Upper-casing with Locale.US applies fixed rules whatever the device locale, so the case
        // typed does not matter: "open sesame" is sent as "OPEN SESAME".
        this.task.activity.serviceComponents.client.send(GroupStore.respondToInvitation(this.task.activity.inviteId, InvitationResponseType.Accept).withSecurityResponse(this.dialog.getText().toUpperCase(Locale.US)));
        this.task.activity.finish();
    }
}
