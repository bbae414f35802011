/*
 * Monitor that restyles the channel chat screen's empty view from the channel's info. With chat
 * turned off, it shows the enable button, a turned-off label and a disabled icon. With chat on, it
 * hides the button and shows the no-chats label and icon.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ChannelInfo;
import com.IXTENO.util.TriState;

final class ChannelChatEmptyState extends ObservableMonitor
{

    final ChannelChatListActivity activity;

    protected final void evaluate()
    {
        // channelinfo is used without a null check, so getChannel must return an object for the
        // current channel URI.
        ChannelInfo channelinfo = activity.syncManager.getChannel(activity.getChannelUri());
        // The empty view changes only once the channel is known (YES); for any other state it keeps
        // its last look.
        if(channelinfo.triState == TriState.YES)
            if(!channelinfo.chatEnabled)
            {
                // This branch and the next set the same three views, so each evaluation fully
                // replaces the previous look.
                activity.emptyView.findViewById(R.id.enable_channel_chat_button).setVisibility(View.VISIBLE);
                ((TextView)activity.emptyView.findViewById(R.id.chats_empty_label)).setText(R.string.channel_chat_turned_off);
                ((ImageView)activity.emptyView.findViewById(R.id.chats_empty_icon)).setImageResource(R.drawable.ca_chat_disabled);
            } else
            {
                activity.emptyView.findViewById(R.id.enable_channel_chat_button).setVisibility(View.GONE);
                ((TextView)activity.emptyView.findViewById(R.id.chats_empty_label)).setText(R.string.channel_chats_status_no_chats);
                ((ImageView)activity.emptyView.findViewById(R.id.chats_empty_icon)).setImageResource(R.drawable.no_chats_guy);
            }
    }

    ChannelChatEmptyState(ChannelChatListActivity activity)
    {
        super((byte)0);
        this.activity = activity;
    }
}
