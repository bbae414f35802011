/*
 * Holds the name text and delete button of one recipient tag; InviteTagAdapter.newView sets them,
 * and bindView reads them back from the view tag.
 */
package com.IXTENO.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class InviteTagViewHolder {
    final InviteTagAdapter adapter;
    TextView nameView;
    ImageView deleteButton;

    InviteTagViewHolder(InviteTagAdapter adapter) {
        this.adapter = adapter;
    }
}
