package com.IXTENO.ui.activities;

import com.IXTENO.ui.PanelCallbacks;

/**
 * Finishes the channel chat list activity on reset.
 */
final class ChannelChatCloseListener extends PanelCallbacks
{

    @Override
    public final void onReset()
    {
        // Any reset ends the screen at once; nothing else is done first.
        activity.finish();
    }

    ChannelChatCloseListener(ChannelChatListActivity activity)
    {
        this.activity = activity;
    }

    final ChannelChatListActivity activity;
}
