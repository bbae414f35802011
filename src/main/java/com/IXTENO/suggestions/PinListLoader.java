/*
 * Builds the pin list that ContactSuggestionLoader uses to exclude candidates. For each
 * incoming-message, outgoing-message or invitation item from the owner's session, it takes the
 * user's first entry via MessageTextFormatter and lower-cases it. Any user in state MAYBE, or
 * isLoaded() returning true, marks the result pending.
 */
package com.IXTENO.suggestions;

import android.text.TextUtils;

import com.IXTENO.async.LoadableList;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.RecentUpdateSubscription;
import com.IXTENO.model.RecentUpdateType;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.List;

/**
 * Lower-cased pins of approved contacts we recently messaged or invited; empty while a decision is pending.
 */
final class PinListLoader extends DerivedList<String>{
    final ContactSuggestionLoader owner;

    PinListLoader(ContactSuggestionLoader loader) {
        super();
        owner = loader;
    }

    @Override
    protected final List<String> computeValues() {
        List<String> pins = new ArrayList<String>();
        boolean pending = false;

        LoadableList<RecentUpdateSubscription> recentList = owner.session.getUserBlockedItems();

        if(!recentList.isLoaded()) {
            for(RecentUpdateSubscription recent : recentList.getValue()) {
                if(recent.type == RecentUpdateType.IncomingMessage ||
                        recent.type == RecentUpdateType.OutgoingMessage ||
                        recent.type == RecentUpdateType.ContactInvitation) {

                    ContactProfile contact = owner.session.getUser(recent.userUri);
                    String pin = MessageTextFormatter.firstEntry(contact);
                    // Only users in state YES with a non-empty entry contribute; users in other
                    // states are ignored unless MAYBE.
                    if(contact.state == TriState.YES && !TextUtils.isEmpty(pin)) {
                        pins.add(pin.toLowerCase());
                    } else if(contact.state == TriState.MAYBE) {
                        pending = true;
                    }
                 }
            }
        } else {
            pending = true;
        }
        if(pending) {
            // All or nothing: one pending user discards pins already gathered, so the consumer
            // filters by none of them.
            pins.clear();
        }
        return pins;
    }
}
