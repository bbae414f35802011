/*
 * Logs the tap on the header bar's negative button and finishes the invite activity. No result is
 * set first.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

// listener for exit button click
final class InviteCancelClickListener implements View.OnClickListener {
    final InviteActivity activity;

    InviteCancelClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("mHeaderActionBar onNegative button Clicked", InviteActivity.class);
        this.activity.finish();
    }
}
