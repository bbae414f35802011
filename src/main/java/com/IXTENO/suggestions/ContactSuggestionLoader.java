/*
 * computeValues keeps source records that have an email or phone and passes them to
 * filterCandidates. That method checks each record's pins against sets built from session and
 * against the lists of the two helper loaders, which read session through this object. When a
 * pending decision is detected the result is empty.
 */
package com.IXTENO.suggestions;

import com.IXTENO.async.Value;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.PendingContact;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Suggests enhanced contact records whose pins belong neither to an existing contact, a pending invitation,
 * the user nor someone recently messaged.
 */
public final class ContactSuggestionLoader extends DerivedList<ContactRecord> {

    /**
     * Package-private because PinListLoader and RegIdListLoader read it through their owner.
     */
    BbmdsModel session;
    private Value<List<ContactRecord>> candidateSource;
    private boolean matchByHash;
    private DerivedList<String> pinLoader = new PinListLoader(this);
    private DerivedList<Long> regIdLoader = new RegIdListLoader(this);

    public ContactSuggestionLoader(Value<List<ContactRecord>> candidates, BbmdsModel session, boolean matchByHash) {
        candidateSource = candidates;
        this.session = session;
        this.matchByHash = matchByHash;
    }

    /**
     * A null session gives false; otherwise the result is true if contacts are unsynced or any
     * pending invitation's user is in state MAYBE.
     */
    public static boolean hasUnresolvedContacts(BbmdsModel s) {
        if (s == null) {
            return false;
        }
        boolean unresolved = false;

        for (PendingContact invitation : s.getPendingContacts().getValue()) {
            ContactProfile contact = s.getUser(invitation.userUri);
            unresolved = unresolved || (contact.state == TriState.MAYBE);
        }

        return s.hasUnsyncedContacts() || unresolved;
    }

    private List<ContactRecord> filterCandidates(List<ContactRecord> inputList) {
        List<PendingContact> inviteToFilterOut = session.getPendingContacts().getValue();
        String devicePin = session.getPersonalMessage();
        List<ContactRecord> newCandidates = new ArrayList<ContactRecord>();
        boolean hasPendingDecision;

        HashSet<String> inviteHashes = new HashSet<String>();

        // Starts from isLoaded() of the pending contacts and also turns true below for any invited
        // user in state MAYBE; when true the method returns an empty list.
        hasPendingDecision = session.getPendingContacts().isLoaded();

        // Either list is empty when its loader saw a pending state, and then it excludes nothing.
        List<String> pinList = pinLoader.getValues();
        List<Long> regIdList = regIdLoader.getValues();

        // pull the pending hashes
        for (PendingContact invitation : inviteToFilterOut) {
            ContactProfile contact = session.getUser(invitation.userUri);
            if (contact.state == TriState.MAYBE) {
                hasPendingDecision = true;
            }
            for (String pin : contact.pins) {
                inviteHashes.add(pin);
            }
        }

        if (!hasPendingDecision) {

            // store all current contacts we have, to be filtered out
            HashSet<String> currentContactHashes = new HashSet<String>();

            for (ContactProfile c : session.getContactProfiles().getValue()) {
                for (String pin : c.pins) {
                    currentContactHashes.add(pin);
                }
            }

            boolean matchesContact;
            boolean matchesPending;
            boolean matchesKnownPin;
            boolean matchesSelf;

            for (ContactRecord u : inputList) {
                matchesContact = false;
                matchesPending = false;
                matchesKnownPin = false;
                matchesSelf = false;

                // A record is dropped if its nonzero timestamp appears among recent users' regIds,
                // or if isEnhanced is false.
                if (u.timestamp != 0 && regIdList.contains(u.timestamp)) {
                    continue;
                }
                if (!u.isEnhanced()) {
                    continue;
                }

                // Any single pin match excludes the record; the else-if order only decides which
                // flag is set. For example, pins [x, y] where only y belongs to a current contact
                // still exclude the record. pinList holds lower-case pins, hence toLowerCase,
                // while the own-value check ignores case.
                for (String pin : u.pins) {
                    if (currentContactHashes.contains(pin)) {
                        matchesContact = true;
                    } else if (matchByHash && inviteHashes.contains(pin)) {
                        matchesPending = true;
                    } else if ((devicePin != null) && devicePin.equalsIgnoreCase(pin)) {
                        matchesSelf = true;
                    } else if (pinList.contains(pin.toLowerCase())) {
                        matchesKnownPin = true;
                    }
                }

                if (!matchesContact && !matchesPending && !matchesSelf && !matchesKnownPin) {
                    newCandidates.add(u);
                }
            }
        }

        return newCandidates;
    }

    @Override
    protected final List<ContactRecord> computeValues() {
        // Records with neither an email nor a phone are dropped before filtering.
        List<ContactRecord> candidates = new ArrayList<ContactRecord>();
        for (ContactRecord candidate : candidateSource.getValue()) {

            if (candidate.emails.size() != 0 || !candidate.phone.equals("")) {
                candidates.add(candidate);
            }
        }
        return filterCandidates(candidates);
    }
}
