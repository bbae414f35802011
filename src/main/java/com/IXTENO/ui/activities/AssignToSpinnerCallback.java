/*
 * Opens a text input dialog when the first spinner entry is chosen. Its right button goes to a
 * confirm listener and its left button to a cancel listener, and both hold this callback so they
 * can reach the activity's adapter and spinner.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.R;
import com.IXTENO.ui.SpinnerSelectionListener;
import com.IXTENO.ui.dialogs.InputDialog;

final class AssignToSpinnerCallback implements SpinnerSelectionListener {

    AssignToSpinnerCallback(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChosen(int position) {
        // Any other position does nothing here.
        if (position == 0) {
            // Add new assignee
            InputDialog dialog = new InputDialog(activity);

            dialog.setTitle(R.string.group_add_list_item_assign_to);
            dialog.setHint(R.string.group_add_list_assign_dialog_box_hint);
            dialog.setLimit(32);
            dialog.setRightClickListener(new AssignToDialogConfirmListener(this, dialog));
            dialog.setLeftClickListener(new AssignToDialogCancelListener(this, dialog));
            dialog.show();
        }
    }


    final NewListItemActivity activity;
}
