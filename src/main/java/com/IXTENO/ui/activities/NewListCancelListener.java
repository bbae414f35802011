/*
 * Logs the gesture and closes the new list screen when the header's negative button is clicked.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class NewListCancelListener implements View.OnClickListener {

    NewListCancelListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("mHeaderActionBar NegativeButton Clicked", NewListItemActivity.class);
        activity.finish();
    }

    final NewListActivity activity;
}
