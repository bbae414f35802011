/*
 * Deletes the group chat at a fixed list position when the context slide menu's bottom item is
 * tapped. It then refreshes the list, writes an empty value under that chat's uri and slides back
 * to the content.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupConversationDelete;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStoreBase;

final class GroupChatContextMenuListener
    implements android.view.View.OnClickListener
{

    GroupChatContextMenuListener(GroupChatListActivity activity, int i)
    {
        this.activity = activity;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("ContextSlideMenu bottom item Clicked", GroupChatListActivity.class);
        // Deletion runs only while more than one chat is listed. With one chat or none, the tap
        // does nothing and the menu stays open.
        if (activity.chatItems.getCount() > 1)
        {
            GroupsModel groupsModel = GroupChatListActivity.groupsModel;
            String conversationUri = activity.chatItems.getItem(position).uri;
            ((GroupStoreBase)groupsModel).send(new GroupConversationDelete(conversationUri));
            activity.chatItems.notifyDataSetChanged();
            GroupChatListActivity.groupsModel.setValue(activity.chatItems.getItem(position).uri, "");
            activity.slidingMenuHelper.slidingMenu.showContent(true);
        }
    }

    final GroupChatListActivity activity;
    final int position;
}
