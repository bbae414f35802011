/*
 * Creates the list through the static NewListActivity.createList when the header's positive button
 * is clicked, the same call that the Done action makes in ListEditorActionListener.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class NewListConfirmListener implements View.OnClickListener {

    NewListConfirmListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("mHeaderActionBar PositiveButton Clicked", NewListItemActivity.class);
        NewListActivity.createList(activity);
    }

    final NewListActivity activity;
}
