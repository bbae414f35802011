/*
 * Adds the typed assignee to the assign-to adapter when it is not already listed, then selects it,
 * moves the spinner to it and closes the dialog. The membership check ignores case, so entering an
 * existing name in another case selects that entry instead of inserting a second one.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import java.util.ArrayList;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.InputDialog;

final class AssignToDialogConfirmListener implements View.OnClickListener {

    AssignToDialogConfirmListener(AssignToSpinnerCallback parent, InputDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("mItemAssignTo onSpinnerItemClicked Dialog Right Button Clicked", NewListItemActivity.class);
        String newEntity = dialog.getText();
        if (!parent.activity.assignToAdapter.containsIgnoreCase(newEntity)) {
            ArrayList<Integer> foregroundColorIDs = new ArrayList<>();
            foregroundColorIDs.add(Integer.valueOf(0));
            foregroundColorIDs.add(Integer.valueOf(1));
            parent.activity.assignToAdapter.insertWithPositions(newEntity, foregroundColorIDs);
        }
        // selectItem runs for both new and existing names, and the selectedPosition it leaves is
        // what the spinner is moved to on the next line.
        parent.activity.assignToAdapter.selectItem(newEntity);
        parent.activity.assignToSpinner.setSelection(parent.activity.assignToAdapter.selectedPosition);
        dialog.dismiss();
    }

    final InputDialog dialog;
    final AssignToSpinnerCallback parent;
}
