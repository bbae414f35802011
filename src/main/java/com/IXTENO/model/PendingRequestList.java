package com.IXTENO.model;

import com.IXTENO.async.LoadableList;
import com.IXTENO.conversation.AbstractResultAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Incoming invitations not yet accepted, regardless of read state. Its loaded state follows the
 * owner's invitations.
 */
final class PendingRequestList extends AbstractResultAdapter<Invitation2> {
    final BbmdsModel owner;

    PendingRequestList(BbmdsModel bbmdsModel) {
        this.owner = bbmdsModel;
    }

    @Override
    protected final List<Invitation2> computeValues() {
        List<Invitation2> arrayList = new ArrayList<>();
        LoadableList invitations = this.owner.getPendingContacts();
        if (!invitations.isLoaded()) {
            List list = (List) invitations.getValue();
            for (int i = 0; i < list.size(); i++) {
                Invitation2 invitation2 = (Invitation2) list.get(i);
                if (invitation2.incoming && invitation2.status != InviteStatus2.Accepted) {
                    arrayList.add(invitation2);
                }
            }
            // Newest first.
            Collections.sort(arrayList, new PendingRequestComparator(this));
        }
        return arrayList;
    }

    @Override
    public final boolean isLoaded() {
        return this.owner.getPendingContacts().isLoaded();
    }
}
