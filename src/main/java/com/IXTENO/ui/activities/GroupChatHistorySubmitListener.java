/*
 * Saves the chosen history setting when the header's positive button is tapped. It sends a
 * GroupConversationOptionsEdit for the activity's conversation uri and closes. With nothing
 * selected, the tap does nothing and the screen stays open.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupConversationOptionsEdit;
import com.IXTENO.group.GroupsModel;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.group.ExpiryPeriod;

final class GroupChatHistorySubmitListener
    implements android.view.View.OnClickListener
{

    GroupChatHistorySubmitListener(GroupChatHistorySettingsActivity groupchathistorysettingsactivity)
    {
        activity = groupchathistorysettingsactivity;
    }

    @Override
    public final void onClick(View view)
    {
        BbmLog.logGestureEvent("headerActionBar Positive Button Clicked", GroupChatHistorySettingsActivity.class);
        if (activity.selectedHistory != null)
        {
            // The selection is mapped back through its label via fromLabel, then sent for
            // groupConversationUri.
            ExpiryPeriod messageretention = ExpiryPeriod.fromLabel(activity.selectedHistory.toString());
            GroupsModel groupsModel = activity.appCore;
            String groupUri = activity.groupConversationUri;
            ((GroupStoreBase)groupsModel).send(new GroupConversationOptionsEdit(groupUri, messageretention));
            // The screen closes right after sending, without waiting for any reply.
            activity.finish();
        }
    }

    final GroupChatHistorySettingsActivity activity;
}
