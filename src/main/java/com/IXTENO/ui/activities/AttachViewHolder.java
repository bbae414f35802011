/*
 * Caches the icon and label views of one attach row, so AttachOptionAdapter can fill them without
 * looking them up again.
 */
package com.IXTENO.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class AttachViewHolder {
    final ProfileIconSourceActivity activity;
    ImageView icon;
    TextView label;

    AttachViewHolder(ProfileIconSourceActivity profileIconSourceActivity) {
        this.activity = profileIconSourceActivity;
    }
}
