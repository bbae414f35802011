package com.IXTENO.iceberg;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Content observer that schedules a reload of the contacts when they change, and unregisters itself once the
 * loader is gone.
 */
final class ContactsChangeObserver extends ContentObserver {
    /**
     * A weak reference stops the registration from keeping the loader alive.
     */
    private final WeakReference<ContactsLoader> owner;
    private final ContentResolver resolver;

    /**
     * Constructor.
     */
    public ContactsChangeObserver(Handler handler, ContactsLoader loader, ContentResolver cr) {
        super(handler);
        owner = new WeakReference<ContactsLoader>(loader);
        resolver = cr;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        ContactsLoader loader = owner.get();
        if(loader == null) {
            unregister();
        } else {
            loader.scheduleLoad();
        }
    }

    /**
     * Stop listening to changes to the underlying resolver.
     */
    public final void unregister() {
        resolver.unregisterContentObserver(this);
    }

}
