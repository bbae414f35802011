/*
 * Helpers for group picture updates: a test that accepts picture posts, comment posts and caption
 * changes, and a click action that logs the gesture and opens that picture's comments screen.
 */
package com.IXTENO.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupUpdate;
import com.IXTENO.group.GroupUpdateType;
import com.IXTENO.ui.activities.GroupPictureCommentsActivity;

public class GroupPictureIntentHelper {

    public static boolean isPictureEvent(GroupUpdateType type) {
        return type == GroupUpdateType.PicturePost || type == GroupUpdateType.PictureCommentPost || type == GroupUpdateType.PictureCaptionChange;
    }

    /**
     * Intent helper function. Builds and sends an intent to open the group picture comments for a specific GroupUpdate
     */
    public static void openPictureComments(Activity activity, String groupUri, GroupUpdate msg) {
        BbmLog.logGestureEvent("Clicked", GroupPictureIntentHelper.class);

        Intent intent = new Intent(activity, GroupPictureCommentsActivity.class);
        intent.putExtra("groupUri", groupUri);
        // The comments screen receives the group through "groupUri" and the picture through
        // "pictureUri", both read from the update and the caller.
        intent.putExtra("pictureUri", msg.pictureUri);
        activity.startActivity(intent);
    }
}
