/*
 * Logs the gesture and then opens GroupsIconActivity for a result when the group icon button is
 * clicked.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class GroupIconClickListener implements View.OnClickListener {

    GroupIconClickListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("mGroupIconButton Clicked", NewGroupActivity.class);
        // Request code 1 identifies this launch in the result NewGroupActivity receives.
        activity.startActivityForResult(new Intent(activity, GroupsIconActivity.class), 1);
    }

    final NewGroupActivity activity;
}
