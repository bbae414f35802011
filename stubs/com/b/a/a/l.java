// Stand-in for the Dropbox Chooser SDK (not served): the kinds of link the chooser can return.
package com.b.a.a;

/** A result type and the intent action that asks the Dropbox app for it. */
public enum l {
    PREVIEW_LINK("com.dropbox.chooser.action.PREVIEW_LINK"),
    DIRECT_LINK("com.dropbox.chooser.action.DIRECT_LINK");

    /** The intent action sent to the Dropbox app. */
    public final String d;

    l(String action) {
        this.d = action;
    }
}
