package com.IXTENO;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/** The device's address book as tests play it: rows come from query only, nothing is written. */
public abstract class AddressBookStandIn extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
