/*
 * Accepts a group invitation once its data is available. It looks up the invitation by the
 * activity's inviteId and acts only when syncState is YES. With no security question, it sends an
 * Accept response and closes the activity. Otherwise it opens an InputDialog whose button listener
 * sends the Accept with the typed text. ProtectionUtils.isProtectionAllowed decides whether that
 * dialog asks for a passphrase or shows the inviter's security question.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;

import com.IXTENO.R;
import com.IXTENO.group.GroupInvitation;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.InvitationResponseType;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.ui.dialogs.InputDialog;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.TriState;

final class AcceptInviteCheck extends AutoMonitor {
    final ReceivedPendingGroupInviteActivity activity;

    AcceptInviteCheck(ReceivedPendingGroupInviteActivity receivedPendingGroupInviteActivity) {
        this.activity = receivedPendingGroupInviteActivity;
    }

    @Override
    protected final boolean launchInAppUpgrade() {
        // Stays false when syncState is anything but YES, so the method reports false until the
        // invitation has synced.
        boolean handled = false;
        GroupInvitation invitation = this.activity.serviceComponents.client.getInvitation(this.activity.inviteId);
        if (invitation.syncState == TriState.YES) {
            boolean acted;
            // TextUtils.isEmpty treats a null or empty question as no question, so the Accept goes
            // out with no security response and no dialog.
            if (TextUtils.isEmpty(invitation.securityQuestion)) {
                this.activity.serviceComponents.client.send(GroupStore.respondToInvitation(this.activity.inviteId, InvitationResponseType.Accept));
                this.activity.finish();
                acted = true;
            } else {
                InputDialog inputDialog = new InputDialog(this.activity);
                if (ProtectionUtils.isProtectionAllowed(invitation)) {
                    inputDialog.setTitle(R.string.submit_passphrase_title);
                    inputDialog.setFirstLine(ReceivedPendingGroupInviteActivity.getPassphrasePrompt(this.activity, invitation));
                    inputDialog.setHint(R.string.enter_passphrase_hint);
                    // Both dialog variants cap input at 32 characters. The passphrase listener
                    // upper-cases the text before sending, while the security-answer listener
                    // sends it as typed.
                    inputDialog.setLimit(32);
                    inputDialog.setRightTextRes(R.string.submit_passphrase);
                    inputDialog.setRightClickListener(new AcceptPassphraseClickListener(this, inputDialog));
                } else {
                    inputDialog.setTitle(R.string.dialog_invite_security_question_title);
                    inputDialog.setFirstLine(invitation.securityQuestion);
                    inputDialog.setHint(R.string.dialog_invite_security_question_hint);
                    inputDialog.setLimit(32);
                    inputDialog.setSecondLine(R.string.dialog_invite_security_question_tip);
                    inputDialog.setRightClickListener(new AcceptSecurityAnswerClickListener(this, inputDialog));
                }
                inputDialog.show();
                acted = true;
            }
            handled = acted;
        }
        return handled;
    }
}
