/*
 * Keeps the icon and label views of one SetAs row, so SetAsAdapter can refill a recycled row
 * without looking them up again.
 */
package com.IXTENO.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class SetAsViewHolder
{
    final SetAsAdapter adapter;
    ImageView icon;
    TextView label;
    
    SetAsViewHolder(final SetAsAdapter adapter) {
        this.adapter = adapter;
    }
}
