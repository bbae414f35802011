/*
 * Holds one share row's views and target identifiers; contactId, altName and regId are reset and
 * filled on each bind, and regId starts at 0.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

import com.IXTENO.ui.AvatarView;

public final class ShareAdminViewHolder {
    final ShareActivity activity;
    AvatarView avatar;
    TextView name;
    String contactId;
    String altName;
    long regId;

    protected ShareAdminViewHolder(final ShareActivity activity) {
        this.activity = activity;
        this.regId = 0;
    }
}
