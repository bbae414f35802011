package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.IXTENO.ui.dialogs.InfoDialog;

/**
 * Shares the purchase: broadcasts the status message to the user's contacts, then cancels the
 * share dialog.
 */
final class ShareConfirmListener implements View.OnClickListener {
    final AppDetailsFragment fragment;
    final String message;
    final InfoDialog dialog;

    ShareConfirmListener(AppDetailsFragment fragment, String message, InfoDialog dialog) {
        this.fragment = fragment;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ((DataStore) AppDetailsFragment.settings).evict(NoOpRequest.personalMessageBroadcast(message));
        dialog.cancel();
    }
}
