/*
 * Click handler for the end-chat item that ChannelChatMenuAction puts in the secondary menu. It
 * slides the menu back to content, then calls showPromptDialog for the menu's chat entry.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class ChannelChatEndClickListener
    implements android.view.View.OnClickListener
{
    final ChannelChatMenuAction parent;

    ChannelChatEndClickListener(ChannelChatMenuAction parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    public final void onClick(View view)
    {
        parent.activity.slidingMenuHelper.slidingMenu.showContent(true);
        ChannelChatListActivity.showPromptDialog(parent.activity, parent.item);
    }
}
