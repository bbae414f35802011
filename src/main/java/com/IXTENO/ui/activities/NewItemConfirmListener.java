/*
 * Saves the new item to the activity's listUri when the header's positive button is clicked, then
 * hides the soft keyboard.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class NewItemConfirmListener implements View.OnClickListener {

    NewItemConfirmListener(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("mHeaderActionBar PositiveButton Clicked", NewListItemActivity.class);
        // The screen is not finished here; anything that follows the save is left to saveItem.
        activity.saveItem(activity.listUri);
        ToastUtil.hideKeyboard(activity);
    }
    final NewListItemActivity activity;
}
