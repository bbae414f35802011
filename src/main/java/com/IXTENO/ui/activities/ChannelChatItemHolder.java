/*
 * Caches one channel chat row's child views. ChannelChatListAdapter.createItemView fills it and
 * sets it as the row's tag, and bindItemView reads it back.
 */
package com.IXTENO.ui.activities;

import android.widget.TextView;

import com.IXTENO.ui.InlineImageTextView;
import com.IXTENO.ui.MultiAvatarView;

final class ChannelChatItemHolder
{
    final ChannelChatListAdapter adapter;
    MultiAvatarView avatar;
    InlineImageTextView message;
    TextView date;
    InlineImageTextView title;

    ChannelChatItemHolder(ChannelChatListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
}
