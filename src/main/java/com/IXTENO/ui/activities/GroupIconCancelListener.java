package com.IXTENO.ui.activities;

import android.app.Activity;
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
        // RESULT_CANCELED tells the caller no icon was chosen.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
