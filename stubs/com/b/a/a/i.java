// Stand-in for the Dropbox Chooser SDK (not served): the chooser session of one app key.
package com.b.a.a;

import android.app.Activity;
import android.content.Intent;

/** Holds the app key and the action to send; tells whether a Dropbox app can take it. */
public class i {
    /** The intent action of the result type asked for. */
    public String a;
    /** The app key. */
    public final String b;

    public i(String appKey) {
        if (appKey == null || appKey.length() == 0) {
            throw new IllegalArgumentException("An app key must be supplied.");
        }
        this.b = appKey;
    }

    /** Whether an installed app answers the action; none does where Dropbox is not installed. */
    public boolean a(Activity activity) {
        return a != null && !activity.getPackageManager().queryIntentActivities(new Intent(a), 0).isEmpty();
    }
}
