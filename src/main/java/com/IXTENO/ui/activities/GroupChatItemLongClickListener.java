/*
 * Opens the chat context menu on long press, but only for chats whose canDelete flag is set.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.AdapterView;


final class GroupChatItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    GroupChatItemLongClickListener(GroupChatListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        if (activity.chatItems.getItem(position).canDelete)
        {
            GroupChatListActivity.showChatMenu(activity, position);
            activity.slidingMenuHelper.slidingMenu.showSecondaryMenu(true);
            // Returning true consumes the press. For other chats, false leaves the press
            // unconsumed and no menu opens.
            return true;
        } else
        {
            return false;
        }
    }

    final GroupChatListActivity activity;
}
