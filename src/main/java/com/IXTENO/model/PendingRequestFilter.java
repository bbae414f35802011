package com.IXTENO.model;

import com.IXTENO.async.Value;
import com.IXTENO.conversation.FilteredList;

final class PendingRequestFilter extends FilteredList {
    final BbmdsModel owner;

    PendingRequestFilter(BbmdsModel bbmdsModel, Value value) {
        super(value);
        this.owner = bbmdsModel;
    }

    /**
     * Matches incoming, unread invitations that are not yet accepted.
     */
    @Override
    protected final boolean matches(Object obj) {
        Invitation2 invitation2 = (Invitation2) obj;
        return invitation2.status != InviteStatus2.Accepted && invitation2.incoming && !invitation2.read;
    }
}
