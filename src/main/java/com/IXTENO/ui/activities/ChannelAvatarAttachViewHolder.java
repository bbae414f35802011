/*
 * Keeps the icon and label views of one attach row, so AttachAdapter can refill a recycled row
 * without looking the views up again.
 */
package com.IXTENO.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class ChannelAvatarAttachViewHolder
{
    ImageView icon;
    TextView label;
    final SetChannelAvatarActivity activity;
    
    ChannelAvatarAttachViewHolder(final SetChannelAvatarActivity activity) {
        this.activity = activity;
    }
}
