/*
 * Opens SentPendingInviteActivity for one pending contact when its invite text is tapped. The
 * contact's id is passed as the pending_contact_id extra, and the activity is started from the
 * conversation screen held by the owning InviteButtonUpdater.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.model.PendingContact;

final class PendingInviteClickListener implements View.OnClickListener {
    final PendingContact invite;
    final InviteButtonUpdater owner;

    PendingInviteClickListener(InviteButtonUpdater owner, PendingContact invite) {
        this.owner = owner;
        this.invite = invite;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.update, SentPendingInviteActivity.class);
        intent.putExtra("pending_contact_id", this.invite.id);
        this.owner.update.startActivity(intent);
    }
}
