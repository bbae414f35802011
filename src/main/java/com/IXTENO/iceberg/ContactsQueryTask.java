package com.IXTENO.iceberg;

import java.util.List;

/**
 * Runnable that queries the contacts on the worker thread and posts the result to the loader's handler.
 */
final class ContactsQueryTask implements Runnable {
    final ContactsLoader owner;

    /**
     * Constructor.
     */
    ContactsQueryTask(ContactsLoader c) {
        owner = c;
    }

    @Override
    public final void run() {
        // The query runs on the executor thread. The result is handed to the handler so that
        // values are updated on its thread.
        final List<ContactRecord> temp = ContactsLoader.queryContacts(owner.resolver);
        final Runnable postTask = new ContactsPostTask(this, temp);
        owner.handler.post(postTask);
    }
}
