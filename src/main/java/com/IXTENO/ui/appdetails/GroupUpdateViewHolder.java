/*
 * Caches the photo, message and date views of one group-update row for GroupUpdatesAdapter to
 * rebind.
 */
package com.IXTENO.ui.appdetails;

import android.widget.TextView;

import com.IXTENO.ui.ObservingImageView;

public final class GroupUpdateViewHolder
{
    ObservingImageView photo;
    TextView message;
    TextView date;
    final GroupUpdatesAdapter adapter;
    
    protected GroupUpdateViewHolder(final GroupUpdatesAdapter adapter) {
        this.adapter = adapter;
    }
}
