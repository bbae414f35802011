/*
 * Holds one group row's avatar and name views, stored in the row tag by SelectGroupAdapter.newView
 * and read back in bindView.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

import com.IXTENO.ui.AvatarView;

public final class SelectGroupViewHolder
{

    AvatarView avatarView;
    final SelectGroupActivity activity;
    TextView nameView;

    protected SelectGroupViewHolder(SelectGroupActivity activity)
    {
        super();
        this.activity = activity;
    }
}
