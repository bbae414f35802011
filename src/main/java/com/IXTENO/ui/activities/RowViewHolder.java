/*
 * Holds the views of one invite screen row so they are looked up once. Its users assign the view
 * fields, and the class never sets them itself.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RowViewHolder
{

    RowViewHolder(InviteActivity activity)
    {
        super();
        this.activity = activity;
    }

    final InviteActivity activity;
    ImageView icon;
    ImageView image;
    RelativeLayout layout;
    ProgressBar progress;
    TextView text;
    View view;
}
