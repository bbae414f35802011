/*
 * Builds the contact list shown to callers from the loader's current contacts. When iceberg upload
 * is allowed in settings, it overlays cached enhancement data onto copies of those contacts.
 * Emails the cache has never seen are handed to the IcebergManager as pending ids, so a later
 * recomputation can pick up their pins. When upload is not allowed, the loader's list is returned
 * as is.
 */
package com.IXTENO.iceberg;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.conversation.DerivedList;
import com.IXTENO.util.TriState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Derived list combining the loaded contacts with the cached enhancements.
 */
final class ContactsLoadTask extends DerivedList<ContactRecord> {
    final ContactsManager owner;

    /**
     * Constructor.
     */
    ContactsLoadTask(final ContactsManager manager) {
        super();
        owner = manager;
    }

    /**
     * When enhancement is enabled, merges the cached pins into each loaded contact and schedules a lookup for the
     * email addresses that are not cached yet.
     */
    @Override
    protected final List<ContactRecord> computeValues() {
        final ContactsLoader loader = ContactsManager.ensureContactsLoader(owner);

        List<ContactRecord> results = loader.getContacts().getValue();
        if(Alaska.getSettings().isIcebergUploadAllowed()) {
            final EnhancementCache enhancements = owner.cache.currentCache();
            final List<ContactRecord> temp = new ArrayList<ContactRecord>();

            // Merge the pins cached for each email into a copy of the contact, and collect the
            // emails that are not cached yet.
            final Map<String, Object> enhanceable = new HashMap<String, Object>();
            for(ContactRecord contact : results) {
                List<String> emails = contact.emails;
                if(emails != null && !emails.isEmpty()) {
                    for(final String email : emails) {
                        final TriState status = enhancements.getStatus(email);
                        final EnhancementEntry res = enhancements.getEntry(email);
                        // MAYBE (cached without pins) falls through both branches, leaving the
                        // contact and its enhanced flag unchanged.
                        if(status == TriState.NO) {
                            enhanceable.put(email, ContactsManager.LOCK);
                        } else if(status == TriState.YES) {
                            List<String> mergedPins = new ArrayList<String>();
                            mergedPins.addAll(res.pins);
                            mergedPins.addAll(contact.pins);
                            // Copying first keeps the loader's record unmodified, and the merged
                            // list replaces the shared pins reference rather than being added to
                            // it. With two cached emails, the second pass merges onto the first
                            // copy, so pins accumulate across the emails.
                            contact = new ContactRecord(contact);
                            contact.enhanced = true;
                            contact.pins = mergedPins;
                            // The last cached email decides the timestamp: regId "42" gives 42,
                            // and an empty or non-numeric regId gives 0.
                            if (TextUtils.isEmpty(res.regId)) {
                                contact.timestamp = 0;
                            } else {
                                try {
                                    contact.timestamp = Long.parseLong(res.regId);
                                } catch (Exception e) {
                                    contact.timestamp = 0;
                                }
                            }
                        }
                    }
                } else {
                    // Contacts without emails are marked enhanced with no pins, so
                    // PendingContactsChecker does not count them as still waiting.
                    contact = new ContactRecord(contact);
                    contact.enhanced = true;
                    contact.pins = new ArrayList<String>();
                    contact.timestamp = 0;
                }
                temp.add(contact);
            }
            if(!enhanceable.keySet().isEmpty()) {
                owner.cache.addPendingIds(new ArrayList<String>(enhanceable.keySet()));
            }
            results = temp;
        }
        return results;
    }

}
