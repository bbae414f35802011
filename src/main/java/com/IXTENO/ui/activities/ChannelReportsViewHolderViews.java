/*
 * Holds the five views of one report row, which the adapter's createItemView fills once. The byte
 * constructor exists only to reach the private one.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.SquaredObservingImageView;

final class ChannelReportsViewHolderViews {
    SquaredObservingImageView image;
    InlineImageTextView titleView;
    InlineImageTextView contentView;
    TextView countView;
    TextView timeView;
    final ChannelReportsActivity activity;

    private ChannelReportsViewHolderViews(ChannelReportsActivity activity) {
        super();
        this.activity = activity;
    }

    ChannelReportsViewHolderViews(ChannelReportsActivity activity, byte unused) {
        this(activity);
    }
}
