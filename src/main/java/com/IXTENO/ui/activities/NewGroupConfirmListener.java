/*
 * Starts group creation when the header's positive button is clicked, then disables that button.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class NewGroupConfirmListener implements View.OnClickListener {

    NewGroupConfirmListener(NewGroupActivity newGroupActivity) {
        this.activity = newGroupActivity;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("mHeaderActionBar PositiveButton Clicked", NewGroupActivity.class);
        NewGroupActivity.createGroup(activity);
        // Disabling the button keeps a second tap from starting creation again.
        v.setEnabled(false);
    }

    final NewGroupActivity activity;
}
