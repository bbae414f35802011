package com.IXTENO.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.group.GroupUpdateType;
import com.IXTENO.ui.activities.GroupListsCommentActivity;

public class GroupListCommentHelper {
    /**
     * Matches only comment posts on a list; list item changes go through GroupListItemHelper.
     */
    public static boolean isListCommentPost(GroupUpdateType type) {
        return type == GroupUpdateType.ListCommentPost;
    }

    /**
     * Intent helper function. Builds and sends an intent to open the group list comments for a specific GroupUpdate
     */
    public static void openListComments(Activity activity, String groupUri, GroupUpdate msg) {
        BbmLog.logGestureEvent("Clicked", GroupListCommentHelper.class);

        // Sends the list URI under "listUri", the same key GroupListItemHelper uses, but opens the
        // comments screen.
        Intent intent = new Intent(activity, GroupListsCommentActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("listUri", msg.groupListUri);
        activity.startActivity(intent);
    }
}
