// Stand-in for "com.mod.libs.TTR", a file and settings helper of a third-party add-on to the app
// (not a public library). Written from the app's calls.
package com.mod.libs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Finds a picked gallery file, copies files, and reads boolean settings from the default preferences. */
public class TTR {
    private final Context context;

    public TTR(Context context) {
        this.context = context;
    }

    /** The file path of the image the gallery returned, or null when it has none. */
    public String GetGalleryFileName(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Copies from to to, replacing it; false when from is missing or the copy fails. */
    public boolean CopyFile(String from, String to) {
        if (from == null || to == null || !new File(from).isFile()) {
            return false;
        }
        byte[] buffer = new byte[8192];
        try {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The path of the temporary picture file in the app's cache folder. */
    public String GetPicTemp() {
        return new File(context.getCacheDir(), "pic_temp.jpg").getPath();
    }

    /** True while the named setting has never been stored. */
    public boolean FreshSharedVar(String name) {
        return !prefs().contains(name);
    }

    /** The stored value of the named setting, false when it is not stored. */
    public boolean GetSharedBool(String name) {
        return prefs().getBoolean(name, false);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
