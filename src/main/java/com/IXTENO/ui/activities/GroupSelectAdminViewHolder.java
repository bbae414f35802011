/*
 * Holds one new-admin row's avatar and name views, so binding does not repeat view lookups.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

import com.IXTENO.ui.AvatarView;

final class GroupSelectAdminViewHolder
{

    AvatarView photo;
    TextView username;
    final GroupSelectAdminAdapter adapter;

    GroupSelectAdminViewHolder(GroupSelectAdminAdapter adapter)
    {
        this.adapter = adapter;
    }
}
