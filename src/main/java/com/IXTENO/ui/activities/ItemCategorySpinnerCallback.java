/*
 * Opens a new-category input dialog when position 0 of the category spinner is chosen; other
 * positions are ignored. The dialog's left button reverts the spinner through
 * CategoryDialogCancelListener, and its right button adds or selects the typed category through
 * CategoryDialogConfirmListener.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.ui.SpinnerSelectionListener;
import com.IXTENO.ui.dialogs.InputDialog;

final class ItemCategorySpinnerCallback implements SpinnerSelectionListener {

    ItemCategorySpinnerCallback(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChosen(int position) {
        if (position == 0) {
            InputDialog dialog = new InputDialog(activity);

            dialog.setTitle(R.string.group_add_list_category_new);
            dialog.setHint(R.string.group_add_list_category_dialog_box_hint);
            // 64 is the input limit here, twice the assignee dialog's 32.
            dialog.setLimit(64);
            dialog.setLeftClickListener(new CategoryDialogCancelListener(this, dialog));
            dialog.setRightClickListener(new CategoryDialogConfirmListener(this, dialog));
            dialog.show();
        }
    }

    final NewListItemActivity activity;
}
