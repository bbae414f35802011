/*
 * Builds the accepted-contact list as IcebergEntry items from the owner's contact profiles,
 * optionally followed by suggestion records. Profiles whose state is YES become entries, and a
 * single profile still at MAYBE empties the whole result. Suggestions are appended only when the
 * settings allow iceberg upload and the list was built with includeSuggestions.
 */
package com.IXTENO.model;

import com.IXTENO.Alaska;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.suggestions.ContactSuggestionLoader;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AcceptedContactList extends DerivedList<IcebergEntry> {
    final boolean includeSuggestions;
    final BbmdsModel owner;

    AcceptedContactList(BbmdsModel bbmdsModel, boolean includeSuggestions) {
        this.owner = bbmdsModel;
        this.includeSuggestions = includeSuggestions;
    }

    @Override
    protected final List<IcebergEntry> computeValues() {
        List entries = new ArrayList();
        List contacts = (List) this.owner.getContactProfiles().getValue();
        boolean pendingApproval = false;
        if (!contacts.isEmpty()) {
            Iterator it = contacts.iterator();
            while (it.hasNext()) {
                ContactProfile contactProfile = (ContactProfile) it.next();
                if (contactProfile.state == TriState.MAYBE) {
                    pendingApproval = true;
                } else if (contactProfile.state == TriState.YES) {
                    entries.add(new IcebergEntry(contactProfile));
                }
            }
        }
        // Clearing here also drops the YES entries already added, so the result stays empty while
        // any profile is pending; e.g. states YES, MAYBE, YES give zero entries, not two.
        if (pendingApproval) {
            entries.clear();
        } else if (Alaska.getSettings().isIcebergUploadAllowed()) {
            if (this.includeSuggestions) {
                for (ContactRecord icebergEntry : new ContactSuggestionLoader(Alaska.getIcebergItems(), this.owner, false).getValue()) {
                    entries.add(new IcebergEntry(icebergEntry));
                }
            }
        }
        return entries;
    }
}
