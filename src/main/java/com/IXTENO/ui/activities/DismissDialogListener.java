/*
 * Dismisses the info dialog given at construction when the bound view is clicked; nothing else on
 * the event details screen changes.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.ui.dialogs.InfoDialog;

final class DismissDialogListener implements View.OnClickListener {
    final GroupEventDetailsActivity activity;
    final InfoDialog dialog;

    DismissDialogListener(GroupEventDetailsActivity groupEventDetailsActivity, InfoDialog infoDialog) {
        this.activity = groupEventDetailsActivity;
        this.dialog = infoDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
