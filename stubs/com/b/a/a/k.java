// Stand-in for the Dropbox Chooser SDK (not served): the file the user picked, read from the
// Dropbox app's result intent.
package com.b.a.a;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** The link, name, size and thumbnails carried in the result intent's extras. */
public class k {
    public static final String EXTRA_LINK = "EXTRA_LINK";
    public static final String EXTRA_NAME = "EXTRA_NAME";
    public static final String EXTRA_SIZE = "EXTRA_SIZE";
    public static final String EXTRA_ICON = "EXTRA_ICON";
    /** A Bundle of thumbnail size names to URL strings. */
    public static final String EXTRA_THUMBNAILS = "EXTRA_THUMBNAILS";

    private final Intent intent;

    public k(Intent intent) {
        this.intent = intent;
    }

    /** The link to the file. */
    public Uri a() {
        String link = intent.getStringExtra(EXTRA_LINK);
        return link == null ? null : Uri.parse(link);
    }

    /** The file name. */
    public String b() {
        return intent.getStringExtra(EXTRA_NAME);
    }

    /** Thumbnail URLs by size name; empty when there are none. */
    public Map<String, Uri> c() {
        Map<String, Uri> thumbnails = new HashMap<String, Uri>();
        Bundle bundle = intent.getBundleExtra(EXTRA_THUMBNAILS);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                thumbnails.put(key, Uri.parse(bundle.getString(key)));
            }
        }
        return thumbnails;
    }

    /** The file type's icon URL, or null. */
    public Uri d() {
        String icon = intent.getStringExtra(EXTRA_ICON);
        return icon == null ? null : Uri.parse(icon);
    }

    /** The file size in bytes, or -1 when unknown. */
    public long e() {
        return intent.getLongExtra(EXTRA_SIZE, -1L);
    }
}
