package com.android.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the device's calendar store (the com.android.calendar provider), which Robolectric
 * does not have. Each URI's first path segment (calendars, events, reminders, instances) is a
 * table in an in-memory database, holding whatever columns the app writes, reads or selects on; a
 * numeric second segment picks the row with that _id. It is the host's, as every Android device
 * has one: the tests' application (ServiceAlaska) registers it under the calendar authority.
 */
public final class CalendarStoreStandIn extends ContentProvider {
    private static final Pattern COLUMN = Pattern.compile("([A-Za-z_][A-Za-z0-9_]*)\\s*(=|<|>|!|IN\\b|LIKE\\b|IS\\b)",
            Pattern.CASE_INSENSITIVE);
    private SQLiteDatabase db;

    /** The authority this store answers, the device's calendar provider's. */
    public static final String AUTHORITY = "com.android.calendar";

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (uri.getPathSegments().get(0).equals("instances")) {
            return instances(uri, projection, selection, selectionArgs, sortOrder);
        }
        String table = table(uri, projection, selection, null);
        return db.query(table, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri, null, null, values), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri, null, selection, values);
        return db.update(table, values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri, null, selection, null);
        return db.delete(table, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The URI's table, created or widened so that every column named here exists. */
    private String table(Uri uri, String[] projection, String selection, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        List<String> columns = new ArrayList<String>();
        if (projection != null) {
            columns.addAll(Arrays.asList(projection));
        }
        if (values != null) {
            columns.addAll(values.keySet());
        }
        Matcher matcher = COLUMN.matcher(selection == null ? "" : selection);
        while (matcher.find()) {
            columns.add(matcher.group(1));
        }
        List<String> existing = new ArrayList<String>();
        try (Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (info.moveToNext()) {
                existing.add(info.getString(1).toLowerCase(Locale.ROOT));
            }
        }
        for (String column : columns) {
            if (!existing.contains(column.toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
                existing.add(column.toLowerCase(Locale.ROOT));
            }
        }
        return table;
    }

    /**
     * Instances (instances/when/begin/end, times in milliseconds): each event that is not deleted
     * and overlaps the range, as one instance from its start to its end (its start when it has
     * none), with the event's columns and its _id as event_id. Recurrences are not expanded.
     */
    private Cursor instances(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<String> segments = uri.getPathSegments();
        table(Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "events"),
                new String[] {"dtstart", "dtend", "deleted"}, null, null);
        db.execSQL("DROP VIEW IF EXISTS instances");
        db.execSQL("CREATE TEMP VIEW instances AS SELECT *, _id AS event_id, dtstart AS \"begin\","
                + " COALESCE(dtend, dtstart) AS \"end\" FROM events WHERE COALESCE(deleted, 0) = 0");
        String range = "\"begin\" <= CAST(? AS INTEGER) AND \"end\" >= CAST(? AS INTEGER)";
        List<String> args = new ArrayList<String>();
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        args.add(segments.get(3));
        args.add(segments.get(2));
        return db.query("instances", projection, selection == null ? range : "(" + selection + ") AND " + range,
                args.toArray(new String[0]), null, null, sortOrder);
    }

    private static boolean hasId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && segments.get(1).matches("\\d+");
    }

    private static String where(Uri uri, String selection) {
        if (!hasId(uri)) {
            return selection;
        }
        return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!hasId(uri)) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<String>();
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        args.add(uri.getPathSegments().get(1));
        return args.toArray(new String[0]);
    }
}
