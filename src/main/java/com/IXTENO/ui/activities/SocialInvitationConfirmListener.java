/*
 * Confirm action of the date-of-birth dialog shown by SocialInvitationTask. It sends the
 * invitation with the task's stored timestamp and then dismisses the dialog.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.ChannelInvite;
import com.IXTENO.ui.dialogs.DateOfBirthDialog;
import com.IXTENO.ui.dialogs.DialogActionCallback;

final class SocialInvitationConfirmListener implements DialogActionCallback {
    final SocialInvitationTask owner;
    final ChannelInvite contact;
    final DateOfBirthDialog dialog;

    SocialInvitationConfirmListener(SocialInvitationTask socialInvitationTask, ChannelInvite channelInvite, DateOfBirthDialog dateOfBirthDialog) {
        this.owner = socialInvitationTask;
        this.contact = channelInvite;
        this.dialog = dateOfBirthDialog;
    }

    @Override // com.IXTENO.ui.dialogs.DialogActionCallback
    public final void onAction() {
        // The invite used here was captured when the dialog was built, so it is not fetched again
        // on confirm.
        this.owner.sendInvitation(this.contact, this.owner.timestamp);
        this.dialog.dismiss();
    }
}
