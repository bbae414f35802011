package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.group.Conversation;
import com.IXTENO.conversation.FilteredList;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.util.StorageUtils;

/**
 * Decides where a shared picture goes once the chosen group's conversations can be queried. With
 * no values it returns false. With more than one conversation it lets the user pick through
 * GroupChatListActivity, using request code 1. With exactly one, it opens that conversation with
 * the image file paths.
 */
final class ShareTask extends AutoMonitor
{

    final GroupPictureShareActivity activity;

    ShareTask(GroupPictureShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final boolean launchInAppUpgrade()
    {
        FilteredList<Conversation> filteredlist = Alaska.getContactModel().queryConversations(activity.groupUri);
        // Becomes true on every path where conversations exist, including when no file path
        // resolves; false only when the values are null or empty.
        boolean handled;
        if(filteredlist.getValues() != null && filteredlist.getValues().size() != 0)
        {
            int conversationCount = filteredlist.getValues().size();
            String as[] = null;
            if(activity.imageUris != null && activity.imageUris.length > 0)
            {
                as = StorageUtils.getFilePaths(activity, activity.imageUris);
            }
            // Paths are resolved before a conversation is chosen, so a missing path stops both
            // branches below.
            if(as == null)
            {
                BbmLog.logErrorMessage("GroupPictureShareActivity: selected image local path not available from image Uri", new Object[0]);
                return true;
            }
            if(conversationCount > 1)
            {
                Intent intent = new Intent(activity, GroupChatListActivity.class);
                intent.putExtra("groupUri", activity.groupUri);
                intent.putExtra("extra_for_result", true);
                activity.startActivityForResult(intent, 1);
                return true;
            }
            // If the single entry is null or has an empty URI, nothing opens, but true is still
            // returned.
            if(conversationCount == 1 && filteredlist.getValues().get(0) != null && !filteredlist.getValues().get(0).uri.isEmpty())
            {
                activity.openConversation(activity.groupUri, filteredlist.getValues().get(0).uri, as);
            }
            handled = true;
        } else
        {
            handled = false;
        }
        return handled;
    }
}
