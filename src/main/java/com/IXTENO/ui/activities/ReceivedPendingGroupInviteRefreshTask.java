/*
 * Fills the group-invite screen from the invitation stored under the activity's inviteId, but only
 * once its syncState is YES. It sets the title, the inviter name and PIN, and a message whose
 * wording depends on whether the invite is protected by a question. It then picks one status line
 * from the invitation state, formats the timestamp and loads an avatar. Protection changes which
 * failure states are shown, and with no attempts left it disables footer action 0.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.group.GroupInvitation;
import com.IXTENO.group.InvitationState;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PinnedUser;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.ProtectionUtils;
import com.IXTENO.util.TriState;

final class ReceivedPendingGroupInviteRefreshTask extends ObservableMonitor {
    final ReceivedPendingGroupInviteActivity activity;

    ReceivedPendingGroupInviteRefreshTask(ReceivedPendingGroupInviteActivity receivedPendingGroupInviteActivity) {
        super((byte) 0);
        this.activity = receivedPendingGroupInviteActivity;
    }

    @Override
    protected final void evaluate() {
        // The invitations list is observed on every evaluation, before the invitation is read.
        Alaska.getModels().client.observeInvitations();
        GroupInvitation invitation = this.activity.serviceComponents.client.getInvitation(this.activity.inviteId);
        // Nothing is updated while the invitation is not synced, so the views keep their previous
        // text.
        if (invitation.syncState == TriState.YES) {
            this.activity.actionBarTitle.setText(String.format(this.activity.getResources().getString(R.string.pending_invite_group_title), new Object[]{invitation.groupName}));
            this.activity.nameView.setText(invitation.inviterDisplayName);
            this.activity.pinView.setText(String.format(this.activity.getResources().getString(R.string.received_pending_invite_pin), new Object[]{invitation.inviterPin}));
            // The protected wording needs protection allowed and a non-empty security question; if
            // either is missing, the plain group wording is used. Both wordings are formatted with
            // the inviter name first and then the group name.
            this.activity.messageView.setText(String.format(this.activity.getResources().getString(ProtectionUtils.isProtectionAllowed(invitation) && !TextUtils.isEmpty(invitation.securityQuestion) ? R.string.pending_invite_protected_group_invites_you_to : R.string.pending_invite_group_invites_you_to), new Object[]{invitation.inviterDisplayName, invitation.groupName}));
            // The status checks form one chain. Too many members takes precedence over everything
            // else. Protected invites can then only show bad-password or awaiting-verification
            // text, and unprotected ones only no-invitation or incorrect-answer text. Any other
            // state leaves the status view as it was, since nothing here hides it.
            if (invitation.state == InvitationState.FailedToJoinTooManyMembers) {
                this.activity.statusMessageView.setVisibility(View.VISIBLE);
                this.activity.statusMessageView.setText(this.activity.getResources().getString(R.string.pending_invite_group_too_many_members));
            } else if (ProtectionUtils.isProtectionAllowed(invitation)) {
                if (invitation.state == InvitationState.FailedToJoinBadPassword) {
                    this.activity.statusMessageView.setVisibility(View.VISIBLE);
                    this.activity.statusMessageView.setText(ReceivedPendingGroupInviteActivity.getPassphraseStatus(this.activity, invitation));
                } else if (invitation.state == InvitationState.InvitationAcceptedWaitingForPasswordVerification) {
                    this.activity.statusMessageView.setVisibility(View.VISIBLE);
                    this.activity.statusMessageView.setText(this.activity.getResources().getString(R.string.verify_passphrase));
                }
                // With zero attempts left, footer action 0 is disabled; the action listener routes
                // that action to startAcceptIfBelowLimit.
                if (invitation.attemptsRemaining == 0) {
                    this.activity.footerActionBar.setActionEnabled(0, false);
                }
            } else if (invitation.state == InvitationState.FailedToJoinNoInvitation) {
                this.activity.statusMessageView.setVisibility(View.VISIBLE);
                this.activity.statusMessageView.setText(String.format(this.activity.getResources().getString(R.string.pending_invite_group_no_invitation), new Object[]{invitation.inviterDisplayName}));
            } else if (invitation.state == InvitationState.FailedToJoinBadPassword) {
                this.activity.statusMessageView.setVisibility(View.VISIBLE);
                this.activity.statusMessageView.setText(this.activity.getResources().getString(R.string.pending_invite_group_incorrect_answer));
            }
            this.activity.dateView.setText(DateTimeUtil.formatDetailedTime(this.activity.context, invitation.timestamp));
            // The avatar comes from the inviter's profile only when the PIN maps to a trusted user
            // whose profile state is YES. Every other case shows default_avatar; for example, an
            // untrusted PIN sets the default and returns early.
            PinnedUser pinnedUser = this.activity.serviceComponents.store.getPinToUser(invitation.inviterPin);
            if (pinnedUser.trust != TriState.YES) {
                this.activity.avatarView.setImageResource(R.drawable.default_avatar);
                return;
            }
            ContactProfile profile = this.activity.serviceComponents.store.getUser(pinnedUser.userUri);
            if (profile.state != TriState.YES) {
                this.activity.avatarView.setImageResource(R.drawable.default_avatar);
            } else {
                this.activity.avatarView.setObservableImage(this.activity.serviceComponents.store.getAvatar(profile));
            }
        }
    }
}
