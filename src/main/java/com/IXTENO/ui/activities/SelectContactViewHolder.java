/*
 * Caches one contact row's avatar, name and status views so SelectContactAdapter.bindView reaches
 * them through the row's tag without looking them up again.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

import com.IXTENO.ui.AvatarView;

final class SelectContactViewHolder
{

    AvatarView avatarView;
    final SelectContactAdapter adapter;
    TextView nameView;
    TextView statusView;

    private SelectContactViewHolder(SelectContactAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    SelectContactViewHolder(SelectContactAdapter selectcontactadapter, byte byte0)
    {
        this(selectcontactadapter);
    }
}
