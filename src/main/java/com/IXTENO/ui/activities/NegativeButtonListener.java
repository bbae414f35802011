/*
 * Handles the header's negative button on the event details screen by logging the click and
 * starting the activity's backListener, the same path the footer reset takes.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class NegativeButtonListener implements View.OnClickListener {
    final GroupEventDetailsActivity activity;

    NegativeButtonListener(GroupEventDetailsActivity groupEventDetailsActivity) {
        this.activity = groupEventDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logWarningMessage("headerActionBar Negative Button Clicked", GroupEventDetailsActivity.class);
        this.activity.backListener.start();
    }
}
