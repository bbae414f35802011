/*
 * Caches one text-share row's avatar and name views. The adapter creates it and stores it as the
 * row's tag.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

import com.IXTENO.ui.AvatarView;

public final class GroupTextShareViewHolder
{

    AvatarView photo;
    TextView username;
    final GroupTextShareActivity activity;

    protected GroupTextShareViewHolder(GroupTextShareActivity activity)
    {
        this.activity = activity;
    }
}
