/*
 * Confirms chat history deletion from a dialog button: it logs the tap, closes the dialog, passes
 * a clear-history request to the session's data store, and shows a progress dialog that it hands
 * to the activity's postDelayedDialogTask.
 */
package com.IXTENO.ui.activities;

import android.app.ProgressDialog;
import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.model.ClearMessageHistoryRequest;
import com.IXTENO.model.DataStore;
import com.IXTENO.ui.dialogs.InfoDialog;

final class DeleteChatHistoryClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final InfoDialog dialog;

    DeleteChatHistoryClickListener(final SettingsActivity activity, final InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        BbmLog.logGestureEvent("onDeleteChatHistoryClicked Dialog RightButton Clicked", SettingsActivity.class);
        // The confirmation dialog is dismissed before the progress dialog is shown, so the two are
        // not on screen together.
        this.dialog.dismiss();
        ((DataStore) this.activity.bbmSession).evict(new ClearMessageHistoryRequest());
        this.activity.postDelayedDialogTask(ProgressDialog.show(this.activity, null, this.activity.getResources().getString(R.string.settings_activity_deleting_chat_history)));
    }
}
