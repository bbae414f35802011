/*
 * Cancels the purchase share dialog when the user skips sharing, so, unlike ShareConfirmListener,
 * no status message is broadcast to the user's contacts.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.ui.dialogs.InfoDialog;

/**
 * Skips sharing the purchase: only cancels the share dialog.
 */
final class ShareSkipListener implements View.OnClickListener {
    final AppDetailsFragment fragment;
    final InfoDialog dialog;

    ShareSkipListener(AppDetailsFragment fragment, InfoDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
