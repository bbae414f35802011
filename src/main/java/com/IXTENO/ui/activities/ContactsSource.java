/*
 * Builds the list shown by the contact picker. It copies the activity's contact list, then adds up
 * to two placeholder entries, one for a find-more row and one for starting a chat from a PIN. Each
 * placeholder is added only while its state value is true.
 */
package com.IXTENO.ui.activities;

import java.util.ArrayList;
import java.util.List;

import com.IXTENO.conversation.DerivedList;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.model.ContactProfile;

final class ContactsSource extends DerivedList<IcebergEntry>
{
    final SelectContactActivity activity;

    ContactsSource(final SelectContactActivity activity)
    {
        this.activity = activity;
    }

    protected final List<IcebergEntry> computeValues()
    {
        // The list is copied so that adding placeholders leaves the source list unchanged.
        final List<IcebergEntry> entries = new ArrayList<IcebergEntry>(this.activity.contactList.getValues());
        final boolean showFindMore = (boolean)this.activity.showFindMoreState.getValue();
        if (showFindMore)
        {
            final ContactProfile fakeProfile = new ContactProfile();
            // A fixed URI keeps this placeholder apart from real contacts.
            fakeProfile.uri = "select_contact_activity_find_more_fake_user_uri";
            final IcebergEntry fakeEntry = new IcebergEntry(fakeProfile);
            entries.add(fakeEntry);
        }
        // When both flags are true, the PIN-chat placeholder comes after the find-more one, at the
        // end of the list.
        final boolean isOnly = (boolean)this.activity.onlyOneState.getValue();
        if (isOnly)
        {
            final ContactProfile fakeProfile2 = new ContactProfile();
            fakeProfile2.uri = "select_contact_activity_start_chat_from_pin_fake_user_uri";
            final IcebergEntry fakeEntry2 = new IcebergEntry(fakeProfile2);
            entries.add(fakeEntry2);
        }
        return entries;
    }
}
