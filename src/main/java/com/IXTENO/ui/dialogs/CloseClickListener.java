/*
 * Handles clicks for DateOfBirthDialog. A click on its submit button submits the date of birth and
 * then shows loading, and a click on any other view dismisses the dialog.
 */
package com.IXTENO.ui.dialogs;

import android.view.View;

/**
 * Custom click listener to handle submitButton and dialog exit clicks
 */
final class CloseClickListener implements View.OnClickListener {
    final DateOfBirthDialog owner;

    CloseClickListener(DateOfBirthDialog dialog) {
        owner = dialog;
    }
    @Override
    public final void onClick(View v) {
        if (v == owner.submitButton) {
            DateOfBirthDialog.submitDateOfBirth(owner);
            DateOfBirthDialog.showLoading(owner);
        } else {
            owner.dismiss();
        }
    }
}
