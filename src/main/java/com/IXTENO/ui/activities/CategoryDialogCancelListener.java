/*
 * Reverts the category spinner when the new-category dialog is cancelled: previousSelection is
 * restored into selectedPosition, the spinner is moved there, and the dialog is dismissed.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.InputDialog;

final class CategoryDialogCancelListener implements View.OnClickListener {

    CategoryDialogCancelListener(ItemCategorySpinnerCallback parent, InputDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("mItemCategory onSpinnerItemClicked Dialog Left Button Clicked", NewListItemActivity.class);
        // Without this the spinner would stay on position 0, the entry that opened the dialog.
        parent.activity.categoryAdapter.selectedPosition = parent.activity.categoryAdapter.previousSelection;
        parent.activity.categorySpinner.setSelection(parent.activity.categoryAdapter.selectedPosition);
        dialog.dismiss();
    }

    final InputDialog dialog;
    final ItemCategorySpinnerCallback parent;
}
