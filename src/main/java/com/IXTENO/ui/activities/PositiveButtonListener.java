/*
 * Handles the header's positive button on the event details screen by logging the click and
 * calling the activity's static saveEvent with that activity.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class PositiveButtonListener implements View.OnClickListener {
    final GroupEventDetailsActivity activity;

    PositiveButtonListener(GroupEventDetailsActivity groupEventDetailsActivity) {
        this.activity = groupEventDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logWarningMessage("headerActionBar Positive Button Clicked", GroupEventDetailsActivity.class);
        GroupEventDetailsActivity.saveEvent(this.activity);
    }
}
