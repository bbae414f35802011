/*
 * Holds an admin row's avatar and name views. GroupAdminListAdapter.newView fills them and
 * bindView reads them back from the row tag.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

import com.IXTENO.ui.AvatarView;

public final class GroupAdminViewHolder
{

    protected GroupAdminViewHolder(GroupAdminEditActivity activity)
    {
        this.activity = activity;
    }

    AvatarView avatarView;
    final GroupAdminEditActivity activity;
    TextView usernameView;
}
