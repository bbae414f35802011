/*
 * Comparator used by InvitationListLoader to sort the PendingContact entries it keeps.
 */
package com.IXTENO.model;

import java.util.Comparator;

import com.IXTENO.util.ToastUtil;

/**
 * A raw Comparator over PendingContact that orders by timestamp, newest first.
 */
final class InvitationComparator implements Comparator {
    final InvitationListLoader owner;

    InvitationComparator(InvitationListLoader invitationListLoader) {
        this.owner = invitationListLoader;
    }

    /**
     * Both arguments must be PendingContact or the casts throw ClassCastException; the second
     * timestamp minus the first goes to ToastUtil.sign, so compare on timestamps 100 and 200
     * passes 100.
     */
    @Override
    public final int compare(Object obj, Object obj2) {
        PendingContact invitation = (PendingContact) obj;
        PendingContact invitation2 = (PendingContact) obj2;
        return ToastUtil.sign(invitation2.timestamp - invitation.timestamp);
    }
}
