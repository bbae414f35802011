/*
 * Holds one channel picker row's views. ChannelPickerAdapter.newView calls the two-argument
 * constructor, whose byte is not read, to reach the private one.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

import com.IXTENO.ui.ObservingImageView;

final class ChannelPickerViewHolder
{
    final ChannelPickerAdapter adapter;
    ObservingImageView avatar;
    TextView description;
    TextView title;

    private ChannelPickerViewHolder(ChannelPickerAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    ChannelPickerViewHolder(ChannelPickerAdapter channelpickeradapter, byte byte0)
    {
        this(channelpickeradapter);
    }
}
