/*
 * EndChatCallback that, once called, passes the activity and the entry captured at construction to
 * ChannelChatListActivity.removeConversation.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.util.conversation.EndChatCallback;

final class ChannelChatItemCallback
    implements EndChatCallback
{
    final ChannelChatListActivity activity;
    final ChannelEntry item;

    ChannelChatItemCallback(ChannelChatListActivity activity, ChannelEntry item)
    {
        super();
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onEnd()
    {
        ChannelChatListActivity.removeConversation(activity, item);
    }
}
