/*
 * Logs the gesture and closes the new group screen when the header's negative button is clicked.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class NewGroupCancelListener implements View.OnClickListener {
    final NewGroupActivity activity;

    NewGroupCancelListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("mHeaderActionBar NegativeButton Clicked", NewGroupActivity.class);
        activity.finish();
    }
}
