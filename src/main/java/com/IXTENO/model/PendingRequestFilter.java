/*
 * Keeps pending contacts that are incoming, not yet Accepted and unread, so an incoming,
 * unaccepted request already marked read is excluded.
 */
package com.IXTENO.model;

import com.IXTENO.async.Value;
import com.IXTENO.conversation.FilteredList;

final class PendingRequestFilter extends FilteredList {
    final BbmdsModel owner;

    PendingRequestFilter(BbmdsModel bbmdsModel, Value value) {
        super(value);
        this.owner = bbmdsModel;
    }

    @Override
    protected final boolean matches(Object obj) {
        PendingContact pendingContact = (PendingContact) obj;
        return pendingContact.status != PendingContactStatus.Accepted && pendingContact.incoming && !pendingContact.read;
    }
}
