/*
 * Handles the accept button of a conference invitation row. On click it logs a warning-level note,
 * then calls evict on the owner's store, cast to DataStore, with an Accept response for the bound
 * message's invite request id.
 */
package com.IXTENO.ui.messages;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.model.ConferenceInvitationResponse;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;

final class InviteAcceptClickListener implements View.OnClickListener {
    final InviteRequestHolder owner;

    InviteAcceptClickListener(InviteRequestHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logWarningMessage("Accept Clicked", InviteRequestHolder.class);
        ((DataStore) owner.messageStore).evict(NoOpRequest.conferenceInvitationResponse(owner.message.confInviteRequestId, ConferenceInvitationResponse.Accept));
    }
}
