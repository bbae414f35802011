/*
 * Lists incoming pending contacts whose status is not Accepted, sorted with
 * PendingRequestComparator. Unlike PendingRequestFilter, it keeps requests that have already been
 * read.
 */
package com.IXTENO.model;

import com.IXTENO.async.LoadableList;
import com.IXTENO.conversation.AbstractResultAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PendingRequestList extends AbstractResultAdapter<PendingContact> {
    final BbmdsModel owner;

    PendingRequestList(BbmdsModel bbmdsModel) {
        this.owner = bbmdsModel;
    }

    @Override
    protected final List<PendingContact> computeValues() {
        List<PendingContact> arrayList = new ArrayList<>();
        LoadableList invitations = this.owner.getPendingContacts();
        // Entries are collected only when isLoaded() reports false, and isLoaded() forwards the
        // pending-contacts flag; otherwise the list is empty.
        if (!invitations.isLoaded()) {
            List list = (List) invitations.getValue();
            for (int i = 0; i < list.size(); i++) {
                PendingContact pendingContact = (PendingContact) list.get(i);
                if (pendingContact.incoming && pendingContact.status != PendingContactStatus.Accepted) {
                    arrayList.add(pendingContact);
                }
            }
            // Collections.sort is stable, so requests with equal timestamps keep their source
            // order.
            Collections.sort(arrayList, new PendingRequestComparator(this));
        }
        return arrayList;
    }

    @Override
    public final boolean isLoaded() {
        return this.owner.getPendingContacts().isLoaded();
    }
}
