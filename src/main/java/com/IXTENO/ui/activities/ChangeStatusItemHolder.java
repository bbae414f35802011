/*
 * Per-row cache for the status list, stored as the row view's tag. It holds the busy icon, the
 * status EditText and a pending flag used by the focus listener.
 */
package com.IXTENO.ui.activities;

import android.widget.EditText;
import android.widget.LinearLayout;

final class ChangeStatusItemHolder
{

    final ChangeStatusListAdapter adapter;
    LinearLayout busyIcon;
    EditText editText;
    /**
     * Set once a status change has been sent on focus loss, and cleared when the row gains focus
     * again.
     */
    boolean pending;

    private ChangeStatusItemHolder(ChangeStatusListAdapter adapter)
    {
        this.adapter = adapter;
    }

    ChangeStatusItemHolder(ChangeStatusListAdapter changestatuslistadapter, byte byte0)
    {
        this(changestatuslistadapter);
    }
}
