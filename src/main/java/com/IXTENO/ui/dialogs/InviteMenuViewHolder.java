/*
 * Caches the icon, title and cancel views of one invite menu row, stored in the row view's tag.
 */
package com.IXTENO.ui.dialogs;

import android.widget.ImageView;
import android.widget.TextView;

final class InviteMenuViewHolder
{
    final InviteMenuAdapter adapter;
    ImageView icon;
    TextView cancel;
    TextView title;
    
    InviteMenuViewHolder(InviteMenuAdapter adapter)
    {
        this.adapter = adapter;
    }
}
