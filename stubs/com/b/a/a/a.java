// Stand-in for the Dropbox Chooser SDK (not served): what the chooser needs from its host screen.
package com.b.a.a;

import android.app.Activity;
import android.content.Intent;

public interface a {
    /** The host activity, or null when there is none. */
    Activity a();

    /** The platform fragment manager, or null. */
    android.app.FragmentManager b();

    /** The support library's fragment manager, or null when the host is no FragmentActivity. */
    android.support.v4.app.FragmentManager c();

    /** Starts the Dropbox app for a result. */
    void a(Intent intent);
}
