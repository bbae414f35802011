/*
 * Adds the category typed in the dialog to the category adapter unless an entry with the same text
 * in any case already exists. It then selects that category, moves the spinner to the adapter's
 * selectedPosition and closes the dialog.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import java.util.ArrayList;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.InputDialog;

final class CategoryDialogConfirmListener implements View.OnClickListener {

    CategoryDialogConfirmListener(ItemCategorySpinnerCallback parent, InputDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("mItemCategory onSpinnerItemClicked Dialog Right Button Clicked", NewListItemActivity.class);
        String newCategory = dialog.getText();
        if (!parent.activity.categoryAdapter.containsIgnoreCase(newCategory)) {
            ArrayList<Integer> foregroundColorIDs = new ArrayList<>();
            foregroundColorIDs.add(Integer.valueOf(0));
            foregroundColorIDs.add(Integer.valueOf(1));
            parent.activity.categoryAdapter.insertWithPositions(newCategory, foregroundColorIDs);
        }
        // Selection happens in both branches, so confirming an existing name, e.g. "work" when
        // "Work" is listed, selects through selectItem instead of adding a duplicate.
        parent.activity.categoryAdapter.selectItem(newCategory);
        parent.activity.categorySpinner.setSelection(parent.activity.categoryAdapter.selectedPosition);
        dialog.dismiss();
    }

    final InputDialog dialog;
    final ItemCategorySpinnerCallback parent;
}
