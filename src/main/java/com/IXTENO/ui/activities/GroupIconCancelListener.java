package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

// listener for ActionBar cancel button click
final class GroupIconCancelListener implements View.OnClickListener {
    final GroupsIconActivity activity;

    GroupIconCancelListener(GroupsIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("headerButtonActionBar Negative Button Clicked", GroupsIconActivity.class);
        // 0 equals Activity.RESULT_CANCELED, telling the caller no icon was chosen.
        this.activity.setResult(0);
        this.activity.finish();
    }
}
