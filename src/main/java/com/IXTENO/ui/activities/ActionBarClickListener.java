/*
 * Opens the group profile screen when the action bar is tapped, passing the owning events
 * activity's group URI under the "groupUri" extra so the profile shows the same group.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class ActionBarClickListener implements View.OnClickListener {
    final GroupEventsActivity activity;

    ActionBarClickListener(GroupEventsActivity groupEventsActivity) {
        this.activity = groupEventsActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logWarningMessage("actionBar Clicked", GroupEventsActivity.class);
        Intent intent = new Intent(this.activity, GroupProfileActivity.class);
        intent.putExtra("groupUri", this.activity.groupUri);
        this.activity.startActivity(intent);
    }
}
