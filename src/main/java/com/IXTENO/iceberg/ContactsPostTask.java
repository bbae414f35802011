package com.IXTENO.iceberg;

import java.util.List;

/**
 * Runnable that publishes the queried contacts and clears the loading state.
 */
final class ContactsPostTask implements Runnable {
    final ContactsQueryTask owner;
    final List contacts;

    /**
     * Constructor.
     */
    ContactsPostTask(ContactsQueryTask queryTask, List contacts) {
        owner = queryTask;
        this.contacts = contacts;
    }

    @Override
    public final void run() {
        // The flag is cleared first, so a change that arrives after this point can queue a new
        // load.
        owner.owner.scheduled = false;
        owner.owner.contacts.set(contacts);
        owner.owner.loading.set(Boolean.valueOf(false));
    }
}
