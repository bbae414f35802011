/*
 * Click handler for a restore status dialog button. It logs the gesture, sends a
 * GroupRestoreManualRetryRequest for the captured status id through the contact model, and then
 * dismisses the dialog.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupRestoreManualRetryRequest;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.ui.dialogs.InfoDialog;

final class RestoreStatusDismissListener implements android.view.View.OnClickListener {
    final GroupsFragment fragment;
    final String statusId;
    final InfoDialog dialog;

    RestoreStatusDismissListener(GroupsFragment fragment, String statusId, InfoDialog dialog) {
        this.fragment = fragment;
        this.statusId = statusId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        BbmLog.logGestureEvent("showGroupRestoreStatusDialog RightButton Clicked", GroupsFragment.class);
        ((GroupStoreBase) Alaska.getContactModel()).send(new GroupRestoreManualRetryRequest(statusId));
        // The dialog is closed right after the request is handed to send; the result is not
        // awaited.
        dialog.dismiss();
    }
}
