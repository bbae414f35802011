/*
 * Adapts four kinds of invitation record into one item type so they can be handled together. Each
 * constructor stores the record as the payload, records its kind, copies its time value into
 * sequence, and builds a label from a short kind prefix plus the record's identifier. Equality and
 * hashing use all four fields, so two items are equal only when payload, label, sequence and kind
 * all agree.
 */
package com.IXTENO.invite;

import com.IXTENO.ads.AdItem;
import com.IXTENO.group.GroupInvitation;
import com.IXTENO.group.InvitationResponse;
import com.IXTENO.d.store.Element;
import com.IXTENO.model.PendingContact;

final class FilterItem {

    final String label;

    final Element payload;

    /**
     * Time value of the wrapped record: creationTime for ads, timestamp for the other kinds.
     */
    final long sequence;

    /**
     * Tells readers which concrete type payload holds; ItemFilter casts payload according to this
     * value.
     */
    final ItemKind kind;

    public FilterItem(AdItem ad) {
        this.kind = ItemKind.SPONSORED_INVITE;
        this.sequence = ad.creationTime;
        this.payload = ad;
        // The prefix keeps labels distinct across kinds, e.g. an ad with id 7 gives "AD 7" while a
        // group invitation with id 7 gives "GI 7".
        this.label = "AD " + ad.id;
    }

    public FilterItem(PendingContact contact) {
        this.kind = ItemKind.CONTACT;
        this.sequence = contact.timestamp;
        this.payload = contact;
        this.label = "PC " + contact.id;
    }

    public FilterItem(GroupInvitation groupInvite) {
        this.kind = ItemKind.GROUP;
        this.sequence = groupInvite.timestamp;
        this.payload = groupInvite;
        this.label = "GI " + groupInvite.invitationId;
    }

    public FilterItem(InvitationResponse groupSent) {
        this.kind = ItemKind.GROUP_SENT;
        this.sequence = groupSent.timestamp;
        this.payload = groupSent;
        this.label = "GIS " + groupSent.invitationId;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((payload == null) ? 0 : payload.hashCode());
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        // Folds the 64-bit sequence into an int by XORing its high and low halves.
        result = prime * result + (int) (sequence ^ (sequence >>> 32));
        result = prime * result + ((kind == null) ? 0 : kind.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FilterItem other = (FilterItem) obj;
        if (payload == null) {
            if (other.payload != null)
                return false;
        }
        else if (!payload.equals(other.payload)) {
            return false;
        }
        if (label == null) {
            if (other.label != null)
                return false;
        }
        else if (!label.equals(other.label)) {
            return false;
        }
        if (sequence != other.sequence)
            return false;
        if (kind != other.kind)
            return false;
        return true;
    }
}
