/*
 * Finishes the invite-opening activity when the invite action callback fires.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.invite.ActionCallback;

final class FinishOnFailureCallback implements ActionCallback {
    final OpenInBbmActivity activity;

    FinishOnFailureCallback(OpenInBbmActivity openInBbmActivity) {
        this.activity = openInBbmActivity;
    }

    @Override
    public final void onAction() {
        this.activity.finish();
    }
}
