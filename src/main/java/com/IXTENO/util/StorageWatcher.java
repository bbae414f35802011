package com.IXTENO.util;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * A broadcast receiver registration that belongs to one context. The owner unregisters receiver
 * from context while registered is set, and clears the flag, so that an unregistered receiver is
 * never unregistered again.
 */
public final class StorageWatcher {

    public final Context context;

    /** The receiver registered on context; null while none is. */
    public BroadcastReceiver receiver;

    /** Whether receiver is registered on context. */
    public boolean registered;

    public StorageWatcher(Context context) {
        this.context = context;
    }
}
