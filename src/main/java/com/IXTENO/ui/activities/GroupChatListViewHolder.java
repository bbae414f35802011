/*
 * Holds a chat row's title, message, date and splat views. GroupChatListAdapter.newView fills them
 * and bindView reads them back from the row tag.
 */
package com.IXTENO.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.ui.InlineImageTextView;

final class GroupChatListViewHolder
{

    GroupChatListViewHolder(GroupChatListAdapter adapter)
    {
        this.adapter = adapter;
    }

    final GroupChatListAdapter adapter;
    TextView dateView;
    InlineImageTextView messageView;
    ImageView splatView;
    InlineImageTextView titleView;
}
