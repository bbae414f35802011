/*
 * Holds the views of one channel list row so they can be reused when the row is bound again; the
 * fields are public so the creating code can assign them directly.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.ui.ObservingImageView;

final class ItemViewHolder {
    public ObservingImageView avatarView;
    public View container;
    public ImageView presenceIconView;
    public TextView titleView;
    public ImageView typeIconView;
    public ImageView statusIconView;
    public ImageView actionIconView;
    final ChannelsFragment owner;

    private ItemViewHolder(ChannelsFragment channelsFragment) {
        owner = channelsFragment;
    }

    /**
     * Package-visible constructor that only delegates to the private one; the byte argument is not
     * used.
     */
    ItemViewHolder(ChannelsFragment channelsFragment, byte unused) {
        this(channelsFragment);
    }
}
