/*
 * Reverts the assign-to spinner when the add-assignee dialog is cancelled. The adapter's
 * previousSelection is copied back into selectedPosition, the spinner is moved to that position,
 * and the dialog is closed.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.InputDialog;

final class AssignToDialogCancelListener implements View.OnClickListener {
    AssignToDialogCancelListener(AssignToSpinnerCallback assignToSpinnerCallback, InputDialog dialog) {
        this.parent = assignToSpinnerCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BbmLog.logGestureEvent("mItemAssignTo onSpinnerItemClicked Dialog Left Button Clicked", NewListItemActivity.class);
        // Restoring previousSelection undoes the pick of position 0 that opened the dialog.
        this.parent.activity.assignToAdapter.selectedPosition = this.parent.activity.assignToAdapter.previousSelection;
        this.parent.activity.assignToSpinner.setSelection(this.parent.activity.assignToAdapter.selectedPosition);
        this.dialog.dismiss();
    }
    final InputDialog dialog;
    final AssignToSpinnerCallback parent;
}
