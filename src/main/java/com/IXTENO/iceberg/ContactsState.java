package com.IXTENO.iceberg;

import com.IXTENO.util.ObservableValue;

import java.util.List;

/**
 * Observable value holding the contacts list of a {@link ContactsLoader}.
 */
final class ContactsState extends ObservableValue<List<ContactRecord>> {
    /**
     * This keeps a reference to the loader that owns the contacts list.
     */
    final ContactsLoader owner;

    ContactsState(ContactsLoader loader, List<ContactRecord> initValue) {
        super(initValue);
        owner = loader;
    }
}
