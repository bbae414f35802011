/*
 * Click handler for the invite action, which checks three sources in order. First is a pending
 * contact invitation: one without a security question is accepted directly through the data store,
 * and one with a question opens ReceivedPendingInviteActivity. Next, an ephemeral contact record
 * shows InviteManager's invite options. Last, a partner contact gets a PIN invite with the default
 * message. When none of the three is present, the click does nothing.
 */
package com.IXTENO.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.IXTENO.R;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.invite.InviteManager;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.conversation.MessageTextFormatter;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

final class InviteClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    InviteClickListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Optional<PendingContact> pendingInvite = this.activity.contentSource.getValue();
        // A pending invitation takes precedence; the record and partner sources are read only when
        // it is absent.
        if (pendingInvite.isPresent()) {
            PendingContact invitation = pendingInvite.get();
            // TextUtils.isEmpty treats null and "" alike, so either one leads to accepting the
            // invitation without asking the user anything.
            if (TextUtils.isEmpty(invitation.securityQuestion)) {
                ((DataStore) this.activity.alaskaService).evict(NoOpRequest.contactInvitationAccept(invitation.id));
            } else {
                Intent intent = new Intent(this.activity, ReceivedPendingInviteActivity.class);
                // The receiving activity gets the invitation's id under the pending_contact_id
                // extra.
                intent.putExtra("pending_contact_id", invitation.id);
                this.activity.startActivity(intent);
            }
        } else {
            Optional<ContactRecord> record = this.activity.ephemeralSource.getValue();
            if (record.isPresent()) {
                InviteManager.getInstance((Context) this.activity).showInviteOptions(record.get(), this.activity);
            } else {
                Optional<ContactProfile> partner = this.activity.partnerAppConversationSource.getValue();
                if (partner.isPresent()) {
                    InviteManager inviteManager = InviteManager.getInstance((Context) this.activity);
                    ContactProfile contact = partner.get();
                    List<String> recipients = new ArrayList<>();
                    // Only the contact's first entry is used, as the single recipient of the PIN
                    // invite.
                    recipients.add(MessageTextFormatter.firstEntry(contact));
                    inviteManager.sendPinInvites(inviteManager.context.getResources().getString(R.string.invite_message_default), recipients,
                            MessageTextFormatter.displayName(contact));
                }
            }
        }
    }
}
