/*
 * Mirrors PinListLoader for regIds: for message and invitation items from the owner's session, it
 * collects the regId of each user in state YES whose regId is nonzero. A user in state MAYBE, or
 * isLoaded() returning true, marks the result pending and empties it, so ContactSuggestionLoader
 * then excludes no record by timestamp.
 */
package com.IXTENO.suggestions;

import com.IXTENO.async.LoadableList;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.RecentUpdateSubscription;
import com.IXTENO.model.RecentUpdateType;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.List;

final class RegIdListLoader extends DerivedList<Long> {

    final ContactSuggestionLoader owner;

    RegIdListLoader(ContactSuggestionLoader loader) {
        super();
        owner = loader;
    }

    @Override
    protected final List<Long> computeValues() {
        List<Long> regIds = new ArrayList<Long>();
        boolean pending = false;

        LoadableList<RecentUpdateSubscription> recentList = owner.session.getUserBlockedItems();

        if (!recentList.isLoaded()) {
            for (RecentUpdateSubscription recent : recentList.getValue()) {
                if (recent.type == RecentUpdateType.IncomingMessage ||
                        recent.type == RecentUpdateType.OutgoingMessage ||
                        recent.type == RecentUpdateType.ContactInvitation) {

                    ContactProfile contact = owner.session.getUser(recent.userUri);
                    // A regId of 0 is skipped, matching ContactSuggestionLoader, which ignores
                    // zero timestamps.
                    if (contact.state == TriState.YES && contact.regId != 0) {
                        regIds.add(contact.regId);
                    } else if (contact.state == TriState.MAYBE) {
                        pending = true;
                    }
                }
            }
        } else {
            pending = true;
        }
        if (pending) {
            regIds.clear();
        }
        return regIds;
    }
}
