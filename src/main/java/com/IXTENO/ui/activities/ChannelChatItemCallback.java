package com.IXTENO.ui.activities;

import com.IXTENO.util.conversation.EndChatCallback;

/**
 * Kept per entry so the activity gets back the exact ChannelEntry whose chat ended.
 */
final class ChannelChatItemCallback
    implements EndChatCallback
{
    final ChannelChatListActivity activity;
    final ChannelEntry item;

    ChannelChatItemCallback(ChannelChatListActivity channelchatlistactivity, ChannelEntry channelentry)
    {
        super();
        activity = channelchatlistactivity;
        item = channelentry;
    }

    @Override
    public final void onEnd()
    {
        ChannelChatListActivity.removeConversation(activity, item);
    }
}
