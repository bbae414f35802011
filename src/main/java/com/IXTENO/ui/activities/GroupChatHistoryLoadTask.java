/*
 * Copies the conversation's saved keepMessagesFor setting into the settings screen's selection
 * once the conversation reports syncState YES. It then refreshes the list if the adapter exists.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.group.Conversation;
import com.IXTENO.util.TriState;

final class GroupChatHistoryLoadTask extends ObservableMonitor
{

    GroupChatHistoryLoadTask(GroupChatHistorySettingsActivity activity)
    {
        super((byte)0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate()
    {
        Conversation conversation = activity.appCore.getConversation(activity.groupConversationUri);
        // Before the sync state is YES, the selection is left untouched.
        if (conversation.syncState == TriState.YES)
        {
            activity.selectedHistory = conversation.keepMessagesFor;
            // Without an adapter yet, the value is only stored; it shows once the adapter binds
            // its rows.
            if (activity.historyAdapter != null)
            {
                activity.historyAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    final GroupChatHistorySettingsActivity activity;
}
