/*
 * Click handler for the restore status dialog's button. It wraps the status id in a one-element
 * JSON list, sends a reorderListItems message for the "groupRestoreStatus" list through the
 * contact model, and closes the dialog. RestoreStatusRunnable sends the same message for the
 * context-menu path.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;
import com.IXTENO.ui.dialogs.InfoDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class RestoreStatusDialogListener implements android.view.View.OnClickListener {
    final GroupsFragment fragment;
    final String statusId;
    final InfoDialog dialog;

    RestoreStatusDialogListener(GroupsFragment fragment, String statusId, InfoDialog dialog) {
        this.fragment = fragment;
        this.statusId = statusId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("showGroupRestoreStatusDialog RightButton Clicked", GroupsFragment.class);
        final ArrayList<JSONObject> elements = new ArrayList<JSONObject>();
        try {
            // The message carries a single element keyed "restoreStatusId" with the id given at
            // construction.
            elements.add(new JSONObject().put("restoreStatusId", statusId));
            ((GroupStoreBase)Alaska.getContactModel()).send(GroupStore.reorderListItems(elements, "groupRestoreStatus"));
        } catch (JSONException e) {
            // On a JSONException nothing is sent; the error is only logged.
            BbmLog.logError(e);
        }
        // The dialog is dismissed whether or not the message was built and sent.
        dialog.dismiss();
    }
}
