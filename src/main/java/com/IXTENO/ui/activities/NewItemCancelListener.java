/*
 * Closes the new list item screen when the header's negative button is clicked, and hides the soft
 * keyboard.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class NewItemCancelListener implements View.OnClickListener {

    NewItemCancelListener(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("mHeaderActionBar NegativeButton Clicked", NewListItemActivity.class);
        activity.finish();
        // finish only schedules the close, so the activity is still usable here for hiding the
        // keyboard.
        ToastUtil.hideKeyboard(activity);
    }

    final NewListItemActivity activity;
}
