/*
 * Recomputes the invite screen's state from the static tags list. It shows or hides the custom PIN
 * error, enables the header's positive button only when every check passes, and then refreshes the
 * tag grid.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import com.IXTENO.async.ObservableMonitor;

// general refresh task
final class InviteRefreshTask extends ObservableMonitor {
    final InviteActivity activity;

    InviteRefreshTask(InviteActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void evaluate() {
        boolean shouldBeEnabled = true;
        boolean anyErrors = false;
        boolean invalidValuePresent = false;
        // decide if entries are valid
        boolean anyEntries = InviteActivity.tags.size() != 0;
        // With no entries, the error is hidden and valid starts as false.
        if (!anyEntries) {
            this.activity.customPinError.setVisibility(View.GONE);
        }
        boolean valid = anyEntries;
        // Valid also needs no free-text entries (tagIndex 0), a valid category selection and
        // complete security input.
        if (!(this.activity.tagIndex == 0 && InviteActivity.isCategorySelectionValid(this.activity) && InviteActivity.isSecurityInputComplete(this.activity))) {
            valid = false;
        }
        // Only entries with resultCode 1 are examined. When several are invalid, each one
        // overwrites the error text, so the last one's message is shown.
        for (VanityPinResult pinResult : InviteActivity.tags) {
            if (pinResult.resultCode == 1) {
                if (!pinResult.valid) {
                    this.activity.customPinError.setText(pinResult.getStatusMessage());
                    this.activity.customPinError.setVisibility(View.VISIBLE);
                    anyErrors = true;
                    valid = false;
                } else if (pinResult.registered) {
                    invalidValuePresent = true;
                }
            }
        }
        // The error stays visible only if this pass found an invalid entry.
        if (!anyErrors) {
            this.activity.customPinError.setVisibility(View.GONE);
        }
        // In effect, the button is enabled only when valid holds and no checked entry is invalid
        // or registered. For example, two checked entries with one registered leave the button
        // disabled.
        if (!valid) {
            shouldBeEnabled = valid;
        } else if (anyErrors || invalidValuePresent) {
            shouldBeEnabled = false;
        }
        // enable button if all entries are OK
        this.activity.headerActionBar.setPositiveButtonEnabled(shouldBeEnabled);
        this.activity.refreshTagGrid();
    }
}
