/*
 * Declines a group invitation once its data is available. It reads the invitation by inviteId and
 * acts only once syncState is YES. A protected invitation with no attempts left is declined
 * without a response, and the screen closes. Otherwise a dialog names the inviter and offers a
 * checkbox for whether a decline response is sent; DeclineInviteClickListener carries out that
 * choice.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.group.GroupInvitation;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.InvitationResponseType;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.ui.dialogs.InfoCheckboxesDialog;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.TriState;

final class DeclineInviteCheck extends AutoMonitor {
    final ReceivedPendingGroupInviteActivity activity;

    DeclineInviteCheck(ReceivedPendingGroupInviteActivity receivedPendingGroupInviteActivity) {
        this.activity = receivedPendingGroupInviteActivity;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        // Starts true, so the method reports true when syncState is YES or NO, and false for any
        // other state.
        boolean handled = true;
        GroupInvitation invitation = this.activity.serviceComponents.client.getInvitation(this.activity.inviteId);
        if (invitation.syncState == TriState.YES) {
            if (ProtectionUtils.isProtectionAllowed(invitation) && invitation.attemptsRemaining == 0) {
                this.activity.serviceComponents.client.send(GroupStore.respondToInvitation(this.activity.inviteId, InvitationResponseType.DeclineDontSendResponse));
                this.activity.finish();
            } else {
                // The inviter name is read back from the activity's name view, which the refresh
                // task fills from the invitation's inviterDisplayName.
                String inviterName = this.activity.nameView.getText().toString();
                InfoCheckboxesDialog infoCheckboxesDialog = new InfoCheckboxesDialog(this.activity);
                infoCheckboxesDialog.setTitleText(String.format(this.activity.getString(R.string.received_pending_group_invite_ignore), new Object[]{inviterName}));
                infoCheckboxesDialog.setFirstCheckboxLabel(R.string.send_decline_response);
                infoCheckboxesDialog.setFirstLine(String.format(this.activity.getString(R.string.contact_will_see_declined_invitation), new Object[]{inviterName}));
                infoCheckboxesDialog.setRightClickListener(new DeclineInviteClickListener(this, infoCheckboxesDialog));
                infoCheckboxesDialog.show();
            }
        } else if (invitation.syncState != TriState.NO) {
            handled = false;
        }
        return handled;
    }
}
