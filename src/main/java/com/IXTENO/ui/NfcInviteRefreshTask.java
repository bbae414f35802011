/*
 * Monitor started by NfcInviteHandler that watches the current user. While userId is blank, an
 * evaluation just records the current user's uri. When a later evaluation finds a different uri
 * while an invite is held, it cancels that invite, clears the held id and payload, records the new
 * uri and requests a new invite.
 */
package com.IXTENO.ui;

import com.IXTENO.Alaska;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.ObjectEquality;
import com.IXTENO.util.StringUtil;

final class NfcInviteRefreshTask extends ObservableMonitor {
    final NfcInviteHandler owner;

    NfcInviteRefreshTask(NfcInviteHandler handler) {
        super((byte) 0);
        this.owner = handler;
    }

    // Cancels the pending invite and requests a new one when the current user changes
    @Override
    protected final void evaluate() {
        if (StringUtil.isBlank(this.owner.userId)) {
            this.owner.userId = Alaska.getModels().store.getCurrentUser().uri;
        }

        // With a blank inviteId a user change is not acted on, and userId keeps the old uri until
        // an invite is held.
        if (!StringUtil.isBlank(this.owner.inviteId) && !ObjectEquality.areEqual(this.owner.userId, Alaska.getModels().store.getCurrentUser().uri)) {
            BbmdsModel model = Alaska.getMessageModel();
            ((DataStore) model).evict(NoOpRequest.inviteCancelled(this.owner.inviteId));
            this.owner.inviteId = "";
            this.owner.invitePayload = null;
            this.owner.userId = Alaska.getModels().store.getCurrentUser().uri;
            ((DataStore) model).evict(NoOpRequest.inviteCreate(NfcInviteHandler.nfcType));
        }

    }
}
