/*
 * View cache for one admin picker row: newView fills the avatar and username views and bindView
 * reads them back.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

import com.IXTENO.ui.AvatarView;

public final class GroupAdminHolder {
    protected GroupAdminHolder(GroupAdminAddActivity activity) {
        this.activity = activity;
    }

    final GroupAdminAddActivity activity;
    AvatarView avatar;
    TextView username;
}
