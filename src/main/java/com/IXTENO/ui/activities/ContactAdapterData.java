/*
 * Filters the contact picker's entries before the usual text match. A contact is dropped when it
 * is excluded by URI or by any of its PINs, or when it fails the protection rule. A PIN entry is
 * dropped when it has no PIN or its first PIN is excluded. Entries that pass go on to the parent
 * text filter, which matches against each entry's address.
 */
package com.IXTENO.ui.activities;

import java.util.Iterator;

import com.IXTENO.async.Value;
import com.IXTENO.conversation.TextFilteredList;
import com.IXTENO.iceberg.ContactRecord;
import com.IXTENO.iceberg.EntryType;
import com.IXTENO.iceberg.IcebergEntry;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.util.ProtectionUtils;

final class ContactAdapterData extends TextFilteredList
{
    final SelectContactActivity activity;

    ContactAdapterData(final SelectContactActivity activity, final Value value)
    {
        super(value);
        this.activity = activity;
    }

    public final boolean matches(final Object option)
    {
        final IcebergEntry entry = (IcebergEntry)option;
        if (entry.kind == EntryType.CONTACT)
        {
            final ContactProfile profile = entry.contact;
            if (this.activity.excludedContacts.contains(profile.uri))
            {
                return false;
            }
            // A value of 2 requires protection to be enabled and 1 requires it to be allowed; any
            // other value applies no protection filter.
            if (this.activity.showProtectedContacts == 2 && !ProtectionUtils.isProtectionEnabled(profile))
            {
                return false;
            }
            if (this.activity.showProtectedContacts == 1 && !ProtectionUtils.isProtectionAllowed(profile))
            {
                return false;
            }
            if (profile.pins != null)
            {
                final Iterator<String> iterator = profile.pins.iterator();
                String pin = null;
                while (iterator.hasNext())
                {
                    pin = iterator.next();
                    if (this.activity.excludedPins.contains(pin))
                    {
                        return false;
                    }
                }
            }
        }
        else if (entry.kind == EntryType.PIN)
        {
            final ContactRecord record = entry.record;
            if (record.hasPins())
            {
                // Only the record's first PIN is checked against the exclusion set.
                final String pin = record.pins.get(0);
                if (this.activity.excludedPins.contains(pin))
                {
                    return false;
                }
            }
            else
            {
                // A PIN entry with no PINs never shows. Entries of any other kind skip all these
                // checks and go straight to the text match.
                return false;
            }
        }
        return super.matches(option);
    }

    public final String toText(final Object object)
    {
        return ((IcebergEntry)object).getAddress();
    }
}
