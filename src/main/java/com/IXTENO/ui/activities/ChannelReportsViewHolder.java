/*
 * Row tag that pairs the row's views with the item bound to it; the item is null while the row is
 * hidden.
 */
package com.IXTENO.ui.activities;

public final class ChannelReportsViewHolder {
    ChannelReportsViewHolderViews holder;
    ChannelReportsItem item;
    final ChannelReportsActivity activity;

    public ChannelReportsViewHolder(ChannelReportsActivity activity) {
        super();
        this.activity = activity;
    }
}
