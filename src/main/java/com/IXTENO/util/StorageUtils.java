package com.IXTENO.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * The app's storage directories, and local paths of content uris.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The directory that keeps the app's pictures and recordings, made when missing. It is on
     * external storage when that is mounted, otherwise in the app's files.
     */
    public static File getMediaDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), "media");
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * The path of getMediaDirectory.
     */
    public static String getStorageDirectory(Context context) {
        return getMediaDirectory(context).getPath();
    }

    /**
     * A directory for files that are made to be sent and may then be deleted, made when missing.
     */
    public static File getTempDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "temp");
        dir.mkdirs();
        return dir;
    }

    /**
     * The local path of a uri: the path of a "file" uri, or the data column that the content
     * resolver gives for a "content" uri. Returns null when there is none.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (RuntimeException e) {
            // an unknown provider or column: no local path
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The local paths of the uris, in their order, by getFilePath.
     */
    public static String[] getFilePaths(Context context, Uri[] uris) {
        String[] paths = new String[uris.length];
        for (int i = 0; i < uris.length; i++) {
            paths[i] = getFilePath(context, uris[i]);
        }
        return paths;
    }
}
