// Stand-in for the Dropbox Chooser SDK (not served): an activity hosting the chooser.
package com.b.a.a;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/** Hosts the chooser in an activity; the Dropbox app's answer comes back to its onActivityResult. */
public class j implements a {
    /** The request code the conversation screen reads a Dropbox result under. */
    public static final int REQUEST_CODE = 8;

    private final i chooser;
    private final Activity activity;

    public j(i chooser, Activity activity) {
        this.chooser = chooser;
        this.activity = activity;
    }

    @Override
    public Activity a() {
        return activity;
    }

    @Override
    public android.app.FragmentManager b() {
        return activity == null ? null : activity.getFragmentManager();
    }

    @Override
    public android.support.v4.app.FragmentManager c() {
        return activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
    }

    @Override
    public void a(Intent intent) {
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
