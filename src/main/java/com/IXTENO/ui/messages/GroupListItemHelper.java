/*
 * Helpers for group list-item updates: a test that accepts new, changed, deleted and completed
 * items, and a click action that logs the gesture and opens the list's items screen.
 */
package com.IXTENO.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.group.GroupUpdateType;
import com.IXTENO.ui.activities.GroupListItemsActivity;

public class GroupListItemHelper {
    public static boolean isListItemEvent(GroupUpdateType type) {
        return type == GroupUpdateType.ListItemNew
                || type == GroupUpdateType.ListItemChange
                || type == GroupUpdateType.ListItemDeleted
                || type == GroupUpdateType.ListItemCompleted;
    }

    /**
     * Intent helper function. Builds and sends an intent to open the group list items for a specific GroupUpdate
     */
    public static void openListItems(Activity activity, String groupUri, GroupUpdate msg) {
        BbmLog.logGestureEvent("Clicked", GroupListItemHelper.class);

        Intent intent = new Intent(activity, GroupListItemsActivity.class);
        // The items screen receives the group through "groupUri" and the list through "listUri",
        // the latter taken from the update's groupListUri.
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("listUri", msg.groupListUri);
        activity.startActivity(intent);
    }
}
