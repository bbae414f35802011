package com.IXTENO.iceberg;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ObservableValue;
import com.IXTENO.async.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Convenience type for loading contacts from the address book on a worker thread. The list ({@link #contacts}) and
 * boolean state ({@link #loading}) values are updated on the handler's thread once a load completes.
 */
public final class ContactsLoader {
    final ObservableValue<List<ContactRecord>> contacts;
    final ObservableValue<Boolean> loading;
    private final Runnable loadTask;
    final ContentResolver resolver;
    private final Executor executor;
    final Handler handler;
    private boolean started;
    boolean scheduled;
    private final ContactsChangeObserver observer;
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.DATA
    };

    /**
     * Constructor.
     */
    public ContactsLoader(Context context, Executor executor, Handler handler) {
        this.contacts = new ContactsState(this, Collections.<ContactRecord>emptyList());
        // Loading starts as true and turns false only when ContactsPostTask publishes a result.
        this.loading = new ObservableValue(Boolean.valueOf(true));
        this.loadTask = new ContactsQueryTask(this);
        this.executor = executor;
        this.handler = handler;
        this.resolver = context.getContentResolver();
        this.observer = new ContactsChangeObserver(handler, this, this.resolver);
        // Only the Data URI itself is observed, because notifyForDescendants is false.
        this.resolver.registerContentObserver(ContactsContract.Data.CONTENT_URI, false, this.observer);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        // The observer is unregistered when the loader is collected, because the resolver would
        // otherwise keep it registered.
        observer.unregister();
    }

    /**
     * Returns the loaded contacts, starting the first load on the first call.
     */
    public final Value<List<ContactRecord>> getContacts() {
        if(!started) {
            started = true;
            scheduleLoad();
        }
        return contacts;
    }

    /**
     * Schedules an update to the list of contacts from the backing content provider with latest values.
     */
    public final void scheduleLoad() {
        // The scheduled flag allows only one query to be queued or running. ContactsPostTask
        // clears it on the handler thread.
        if(!scheduled) {
            scheduled = true;
            executor.execute(loadTask);
        }
    }

    /**
     * Queries the system provider for visible contacts with an email address or phone number, grouping the rows of
     * each contact by its lookup key.
     */
    public static List<ContactRecord> queryContacts(final ContentResolver cr) {
        // query email and phone rows of visible contacts with a name
        Cursor cursor;
        try {
            cursor = cr.query(ContactsContract.Data.CONTENT_URI, PROJECTION,
                    "display_name<>'' AND in_visible_group=1  AND ((data1<>'' AND mimetype = 'vnd.android.cursor.item/email_v2') OR (data1<>'' AND mimetype = 'vnd.android.cursor.item/phone_v2'))",
                    null, "display_name ASC");
        } catch (SecurityException e) {
            cursor = null;
        }
        final List<ContactRecord> records;
        if(cursor != null) {
            // These column names are the string values of the contract constants in PROJECTION.
            int keyCol = cursor.getColumnIndex("lookup");
            int typeCol = cursor.getColumnIndex("mimetype");
            int addressCol = cursor.getColumnIndex("data1");
            int nameCol = cursor.getColumnIndex("display_name");
            int thumbCol = cursor.getColumnIndex("photo_thumb_uri");
            int photoUriCol = cursor.getColumnIndex("photo_uri");
            // Rows are grouped by lookup key, so several email and phone rows become one record.
            final Map<String, ContactRecord> contactsMap = new LinkedHashMap<String, ContactRecord>();

            while (cursor.moveToNext()) {
                final String lookupKey = cursor.getString(keyCol);
                ContactRecord contact = contactsMap.get(lookupKey);
                if(contact == null) {
                    contact = new ContactRecord(lookupKey);
                    contactsMap.put(lookupKey, contact);
                }

                final String type = cursor.getString(typeCol);
                final String data = cursor.getString(addressCol);
                if(type.equals("vnd.android.cursor.item/email_v2")) {
                    // Every email row is appended, including duplicates.
                    contact.emails.add(data);
                } else if(type.equals("vnd.android.cursor.item/phone_v2") && !data.startsWith("#") && !data.startsWith("*") && data.length() > 3) {
                    contact.phone = data;
                }

                final String name = cursor.getString(nameCol);
                if(!TextUtils.isEmpty(name)) {
                    contact.name = name;
                }

                String photoUri = cursor.getString(thumbCol);
                // The thumbnail is preferred, with the full photo as a fallback. A null value
                // keeps the previous photo.
                if(photoUri == null || photoUri.equals("")) {
                    photoUri = cursor.getString(photoUriCol);
                }

                if(photoUri != null) {
                    contact.photoUri = photoUri;
                }

            }

            // The order follows the map, which keeps the display_name ordering of the query.
            records = new ArrayList<ContactRecord>(contactsMap.values());
            cursor.close();
            // log loaded contacts for debugging
            BbmLog.logInfoMessage("LCE: Loaded " + records.size() + " email addresses");
        } else {
            // A null cursor gives an immutable empty list.
            records = Collections.<ContactRecord>emptyList();
        }
        return records;
    }
}
