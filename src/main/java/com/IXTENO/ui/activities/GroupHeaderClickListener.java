/*
 * Tapping the group conversation's header logs the tap and opens GroupProfileActivity for the
 * activity's groupUri, passed as the "groupUri" extra.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.IXTENO.BbmLog;

final class GroupHeaderClickListener implements OnClickListener {
    final GroupConversationActivity activity;

    GroupHeaderClickListener(final GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        BbmLog.logGestureEvent("mBarGroupHeaderContainer Clicked",
                               GroupConversationActivity.class);

        activity.startActivity(
                new Intent(activity, GroupProfileActivity.class)
                        .putExtra("groupUri", activity.groupUri));
    }
}
