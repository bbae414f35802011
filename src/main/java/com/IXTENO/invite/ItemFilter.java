/*
 * Decides whether one list entry matches a search query. Each filter pairs an ItemSource with
 * either a wrapped FilterItem, through of, or a ContactRecord, through the package-private
 * constructor. matches picks the text to compare from the source and, for invite sources, from the
 * item kind, then does a case-insensitive substring test.
 */
package com.IXTENO.invite;

import com.IXTENO.Alaska;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.model.PendingContact;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.util.ConversationNameFormatter;

public final class ItemFilter {

    public static ItemFilter of(FilterItem item, ItemSource source) {
        return new ItemFilter(item, source);
    }

    FilterItem item;

    ItemSource source;

    /**
     * Set only by the ContactRecord constructor and read only for InivteToBBM and FoundFriends
     * sources; item is read for the other four.
     */
    ContactRecord results;

    private ItemFilter(FilterItem item, ItemSource source) {
        this.item = item;
        this.source = source;
    }

    ItemFilter(ContactRecord results, ItemSource source) {
        this.results = results;
        this.source = source;
    }

    public final boolean matches(String query) {
        String comparedText = "";
        switch(this.source) {
        case IncomingAds:
        case IncomingBBM:
        case IncomingGroup:
        case OutgoingInvites:
            // Each cast below relies on the FilterItem constructor having set kind to match the
            // payload's type.
            switch(item.kind) {
            case CONTACT:
                PendingContact invitation = (PendingContact) item.payload;
                ContactProfile contact = Alaska.getMessageModel().getUser(invitation.userUri);
                comparedText = InviteManager.getContactDisplay(Alaska.getInstance(), contact, invitation);
                break;
            case SPONSORED_INVITE:
                com.IXTENO.ads.AdItem ad = (com.IXTENO.ads.AdItem) item.payload;
                comparedText = ad.header;
                break;
            case GROUP:
                com.IXTENO.group.GroupInvitation inv = (com.IXTENO.group.GroupInvitation) item.payload;
                comparedText = inv.inviterDisplayName;
                break;
            case GROUP_SENT:
                com.IXTENO.group.InvitationResponse resp = (com.IXTENO.group.InvitationResponse) item.payload;
                comparedText = ConversationNameFormatter.getInviteeName(resp);
                break;
            }
            break;
        case InivteToBBM:
        case FoundFriends:
            comparedText = this.results.name;
            break;
        }

        // Both sides are lowercased, so query "ann" matches "Joanne"; an empty query matches every
        // entry because any string contains the empty string.
        return comparedText.toLowerCase().contains(query.toLowerCase());
    }
}
