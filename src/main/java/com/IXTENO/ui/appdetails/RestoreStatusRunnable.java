/*
 * Delayed task posted by GroupRestoreMenuClickListener. It sends a reorderListItems message for
 * the "groupRestoreStatus" list containing only that listener's restore status id, the same
 * message RestoreStatusDialogListener sends.
 */
package com.IXTENO.ui.appdetails;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.group.GroupStore;
import com.IXTENO.group.GroupStoreBase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class RestoreStatusRunnable implements Runnable {
    final GroupRestoreMenuClickListener parent;

    RestoreStatusRunnable(GroupRestoreMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        final ArrayList<JSONObject> elements = new ArrayList<JSONObject>();
        try {
            // The id is read through the parent listener when the task runs, 300 ms after the
            // click.
            elements.add(new JSONObject().put("restoreStatusId", parent.rs.restoreStatusId));
            ((GroupStoreBase)Alaska.getContactModel()).send(GroupStore.reorderListItems(elements, "groupRestoreStatus"));
        } catch (JSONException e) {
            // If the JSON element cannot be built, the error is logged and no message is sent.
            BbmLog.logError(e);
        }
    }
}
