package com.IXTENO.iceberg;

import com.IXTENO.Alaska;
import com.IXTENO.async.DerivedValue;

import java.util.List;

/**
 * Boolean value telling whether contacts are still loading or waiting for enhancement.
 */
public final class PendingContactsChecker extends DerivedValue {
    final ContactsManager owner;
    private int position;

    /**
     * Constructor.
     */
    public PendingContactsChecker(final ContactsManager manager) {
        super();
        position = 0;
        owner = manager;
    }

    /**
     * While loading, contacts are pending. Otherwise, when enhancement is enabled, walk through all contacts in a
     * round robin fashion from the last position to find one that is not enhanced.
     */
    @Override
    protected final Object compute() {
        final ContactsLoader loader = ContactsManager.ensureContactsLoader(owner);
        // This call starts the first load if none has started yet, so loading becomes false only
        // after a query.
        loader.getContacts();
        final Boolean loading = loader.loading.getValue();
        if(loading) {
            return true;
        } else {
            boolean enabled = Alaska.getSettings().isIcebergUploadAllowed();
            if(enabled) {
                final List<ContactRecord> contacts = owner.getContacts().getValue();
                final int size = contacts.size();
                // The scan starts at the remembered position and wraps around. Example: size 5 and
                // position 3 check 3, 4, 0, 1, 2. An empty list skips the loop, so the modulo
                // never divides by zero.
                for(int i = 0; i < size; i++) {
                    final int index = (i + position) % size;
                    boolean enhanced = contacts.get(index).enhanced;
                    if(!enhanced) {
                        // The next compute starts its scan from this contact.
                        position = index;
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
    }
}
