/*
 * computeValues returns no sections while the session store has unsynced contacts. Otherwise it
 * builds a found-friends section from the candidate source and an invite section from contacts for
 * which isEnhanced is false. Both pass through filterVisible, and each is added only when enabled
 * and non-empty. The public constructor shares one ContactSuggestionLoader across instances
 * through a weak reference on the application.
 */
package com.IXTENO.suggestions;

import com.IXTENO.Alaska;
import com.IXTENO.ServiceComponents;
import com.IXTENO.async.Value;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.ui.Section;
import com.IXTENO.ui.appdetails.InviteSource;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.util.WordMatcher;

import java.lang.ref.WeakReference;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the sections of found friends and of contacts to invite.
 *
 */
public final class SuggestionListLoader extends DerivedList<Section<ContactRecord, InviteSource>> {
    /**
     * Full contact list; its un-enhanced records become invite suggestions.
     */
    private final Value<List<ContactRecord>> allContacts;
    /**
     * Name matcher applied by filterVisible; this class only reads it.
     */
    private final ObservableValue<WordMatcher> contactsCache = new ObservableValue<WordMatcher>(
        WordMatcher.compile(""));

    /**
     * One-way switches: the disable methods set them and nothing here resets them.
     */
    private boolean friendsEnabled = true;
    private boolean inviteDisabled = false;
    private final ServiceComponents session;

    private final boolean sortResults;

    /**
     * Source of found-friend candidates; it is a ContactSuggestionLoader when built by the public
     * constructor.
     */
    private Value<List<ContactRecord>> candidateSource;

    private SuggestionListLoader(Value<List<ContactRecord>> allContacts,  Value<List<ContactRecord>> candidates, ServiceComponents session) {
        candidateSource = candidates;
        this.allContacts = allContacts;
        this.session = session;
        sortResults = false;
    }

    /**
     * Reuses the loader held weakly in activityRef while it is still reachable. Otherwise it
     * builds one with matchByHash true over the iceberg items and models store, and publishes a
     * new weak reference. This instance keeps the loader reachable through candidateSource.
     */
    public SuggestionListLoader(Value<List<ContactRecord>> allContactList, ServiceComponents session) {
        Alaska application = Alaska.getInstance();
        ContactSuggestionLoader alternate = application.activityRef.get();
        if(alternate == null){
            alternate = new ContactSuggestionLoader(Alaska.getIcebergItems(), Alaska.getModels().store, true);
            application.activityRef = new WeakReference<ContactSuggestionLoader>(alternate);
        }

        candidateSource = alternate;
        allContacts = allContactList;

        sortResults = false;
        this.session = session;
    }

    /**
     * Keeps records whose name the matcher accepts and that have at least one email or a non-empty
     * phone.
     */
    private List<ContactRecord> filterVisible(List<ContactRecord> list) {
        WordMatcher cachedMatcher = contactsCache.getValue();
        List<ContactRecord> filteredList = new ArrayList<ContactRecord>();
        for (ContactRecord u : list) {
            if (cachedMatcher.matches(u.name) && (u.emails.size() != 0 || !u.phone.equals(""))) {
                filteredList.add(u);
            }
        }
        return filteredList;
    }

    @Override
    protected final List<Section<ContactRecord, InviteSource>> computeValues() {
        List<Section<ContactRecord, InviteSource>> sections = new ArrayList<Section<ContactRecord, InviteSource>>();

        List<ContactRecord> allContactList = allContacts.getValue();

        // With unsynced contacts the result is an empty list rather than empty sections.
        if (!session.store.hasUnsyncedContacts()) {
            List<ContactRecord> candidates = new ArrayList<ContactRecord>();
            if(friendsEnabled) {
                candidates = filterVisible(candidateSource.getValue());
            }

            List<ContactRecord> availableInvites = new ArrayList<ContactRecord>();

            for(ContactRecord c : allContactList) {
                if(!c.isEnhanced()) {
                    availableInvites.add(c);
                }
            }

            availableInvites = filterVisible(availableInvites);

            List<ContactRecord> sortedSection;
            // Found friends is added first, so it precedes the invite section when both exist.
            // With friend suggestions disabled and three visible un-enhanced contacts, the result
            // is a single InivteToBBM section.
            if (friendsEnabled && candidates.size() > 0) {
                sortedSection = candidates;
                if (sortResults) {
                    sortedSection = sortByName(sortedSection);
                }

                sections.add(new Section<ContactRecord, InviteSource>(sortedSection, InviteSource.FoundFriends));
            }

            if (!inviteDisabled && availableInvites.size() > 0) {
                sortedSection = availableInvites;
                if (sortResults) {
                    sortedSection = sortByName(sortedSection);
                }

                sections.add(new Section<ContactRecord, InviteSource>(sortedSection, InviteSource.InivteToBBM));
            }

        }

        return sections;
    }

    private static List<ContactRecord> sortByName(List<ContactRecord> fromResults) {

        CollationKey[] keys = new CollationKey[fromResults.size()];
        List<Integer> sortedIndex = new ArrayList<Integer>();
        Collator c = Collator.getInstance();

        for (int i = 0, len = fromResults.size(); i < len; i++) {
            keys[i] = c.getCollationKey(fromResults.get(i).name);
            sortedIndex.add(i);
        }

        Collections.sort(sortedIndex, new CollationKeyComparator(keys));

        // populate the final result, sorted by name
        List<ContactRecord> sortedResults = new ArrayList<ContactRecord>();
        ((ArrayList<ContactRecord>) sortedResults).ensureCapacity(fromResults.size());
        for (int idx : sortedIndex) {
            sortedResults.add(fromResults.get(idx));
        }

        return sortedResults;
    }

    public final void disableInvites() {
        inviteDisabled = true;
        // Invalidates the inherited cache so that the next computed result reflects the flag.
        valuesCache.invalidate();
    }

    public final void disableFriendSuggestions() {
        friendsEnabled = false;
        // Same pattern as disableInvites; afterwards the candidate source is no longer read by
        // computeValues.
        valuesCache.invalidate();
    }
}
