/*
 * Derives a sorted list of pending contacts from the owner model: computeValues filters the
 * model's pending-contact list and sorts the result with InvitationComparator, while isLoaded
 * simply reports the source list's state.
 */
package com.IXTENO.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.IXTENO.async.LoadableList;
import com.IXTENO.conversation.AbstractResultAdapter;

final class InvitationListLoader extends AbstractResultAdapter<PendingContact> {
    final BbmdsModel owner;

    InvitationListLoader(BbmdsModel bbmdsModel) {
        this.owner = bbmdsModel;
    }

    @Override
    protected final List<PendingContact> computeValues() {
        ArrayList arrayList = new ArrayList();
        LoadableList pendingContacts = this.owner.getPendingContacts();
        // The source list is read and filtered only when it reports not loaded; otherwise the
        // empty list is returned.
        if (!pendingContacts.isLoaded()) {
            List<PendingContact> list = (List) pendingContacts.getValue();
            for (int i = 0; i < list.size(); i++) {
                PendingContact pendingInvitation = list.get(i);
                // Keeps outgoing entries of any status and incoming ones only when Accepted; an
                // incoming entry with any other status is dropped.
                if (!pendingInvitation.incoming || pendingInvitation.status == PendingContactStatus.Accepted) {
                    arrayList.add(pendingInvitation);
                }
            }
            // The sort runs on the new list after filtering, so the model's own list keeps its
            // order.
            Collections.sort(arrayList, new InvitationComparator(this));
        }
        return arrayList;
    }

    @Override
    public final boolean isLoaded() {
        return this.owner.getPendingContacts().isLoaded();
    }
}
