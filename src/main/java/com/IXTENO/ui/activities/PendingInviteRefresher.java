/*
 * Fills the views of SentPendingInviteActivity for one sent invitation each time the monitor
 * evaluates. A group invite is built from fields already on the activity, plus the invitation
 * response the client holds for inviteId. A contact invite is reloaded from the store using the
 * pending_contact_id intent extra. If that invite's verification is NO, the activity is closed and
 * nothing is shown.
 */
package com.IXTENO.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.InvitationResponse;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PendingContactStatus;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.DateTimeUtil;
import com.IXTENO.util.TriState;

final class PendingInviteRefresher extends ObservableMonitor
{
    final SentPendingInviteActivity activity;
    
    PendingInviteRefresher(final SentPendingInviteActivity sentPendingInviteActivity) {
        super((byte)0);
        this.activity = sentPendingInviteActivity;
    }
    
    @Override
    protected final void evaluate() {
        if (this.activity.isGroup) {
            // Keep only the last path segment of the invitee URI
            this.activity.invitee = this.activity.invitee.substring(this.activity.invitee.lastIndexOf("/") + 1, this.activity.invitee.length());
            final ContactProfile byUri = MessageTextFormatter.findContactByUri(this.activity.invitee, this.activity.coreManager.store);
            this.activity.avatarView.setContent(byUri);
            // A non-empty custom PIN takes the name slot; a null or empty one falls back to the
            // cut invitee.
            if (this.activity.inviteeCustomPin != null && !this.activity.inviteeCustomPin.isEmpty()) {
                this.activity.nameView.setText((CharSequence)this.activity.inviteeCustomPin);
            }
            else {
                this.activity.nameView.setText((CharSequence)this.activity.invitee);
            }
            String format;
            // The protected-group wording is used only when the group is protected and the
            // passphrase is not filled in automatically. Both strings are formatted with the group
            // name.
            if (this.activity.isProtectedGroup && !this.activity.isAutoPassphraseEnabled) {
                format = String.format(this.activity.getResources().getString(R.string.protected_group_invite_message_default), this.activity.groupName);
            }
            else {
                format = String.format(this.activity.getResources().getString(R.string.group_invite_message_default), this.activity.groupName);
            }
            this.activity.messageView.setText((CharSequence)format);
            // Pending is the default status. A null response keeps it, and when both flags are
            // set, declined wins over failed because it is checked first.
            String s = String.format(this.activity.getResources().getString(R.string.pending_invite_group_pending), this.activity.groupName);
            final InvitationResponse inviteResponse = this.activity.coreManager.client.getInvitationSent(this.activity.inviteId);
            if (inviteResponse != null) {
                if (inviteResponse.invitationRejectedByInvitee) {
                    s = String.format(this.activity.getResources().getString(R.string.pending_group_invite_declined), this.activity.groupName);
                }
                else if (inviteResponse.invitationRejectedInviteeNotProtected) {
                    s = String.format(this.activity.getResources().getString(R.string.pending_group_invite_failed), this.activity.groupName);
                }
            }
            this.activity.statusView.setText((CharSequence)s);
            this.activity.sentView.setText((CharSequence)DateTimeUtil.formatDetailedTime(this.activity.getApplicationContext(), this.activity.groupTimestamp));
            // Returning here keeps the contact-invite path below from running for groups.
            return;
        }
        // The fields of the returned invite are read right away, so the store must hold a pending
        // contact for this id.
        this.activity.invite = this.activity.coreManager.store.getPendingContact(this.activity.getIntent().getStringExtra("pending_contact_id"));
        // finish is skipped if the activity is already finishing. The method returns in both
        // cases, so no view is filled for an invite with verification NO.
        if (this.activity.invite.verification == TriState.NO) {
            if (!this.activity.isFinishing()) {
                this.activity.finish();
            }
            return;
        }
        final ContactProfile user = this.activity.coreManager.store.getUser(this.activity.invite.userUri);
        this.activity.avatarView.setContent(user);
        this.activity.nameView.setText((CharSequence)InviteManager.getContactDisplay(this.activity.getApplicationContext(), user, this.activity.invite));
        String statusText;
        // Only Rejected shows the declined text; every other status shows the pending text.
        if (this.activity.invite.status != PendingContactStatus.Rejected) {
            statusText = this.activity.getResources().getString(R.string.pending_invite_pending);
        }
        else {
            statusText = this.activity.getResources().getString(R.string.pending_invite_declined);
        }
        this.activity.statusView.setText((CharSequence)statusText);
        this.activity.sentView.setText((CharSequence)DateTimeUtil.formatDetailedTime(this.activity.getApplicationContext(), this.activity.invite.timestamp));
        // The greeting is set even when it is empty, which clears any text left from an earlier
        // evaluation.
        this.activity.messageView.setText((CharSequence)this.activity.invite.greeting);
        if (TextUtils.isEmpty((CharSequence)this.activity.invite.greeting)) {
            // The label keeps its layout space. Nothing here makes it
            // visible again.
            this.activity.messageLabelView.setVisibility(View.INVISIBLE);
        }
    }
}
