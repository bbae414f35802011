/*
 * Holds the title, subtitle and avatar views of one blocked row. newView fills it and bindView
 * reads it.
 */
package com.IXTENO.ui.appdetails;

import android.widget.TextView;

import com.IXTENO.ui.AvatarView;

public final class ItemHolder
{

    final BlockedItemAdapter adapter;
    TextView subtitle;
    AvatarView avatar;
    TextView title;

    protected ItemHolder(BlockedItemAdapter blockeditemadapter)
    {
        adapter = blockeditemadapter;
    }
}
