/*
 * Shows the due date picker when the due-date switch is checked and hides it otherwise. The due
 * timestamp is set to the current time in seconds when checked and cleared to 0 when unchecked.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.widget.CompoundButton;

final class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    ItemCheckedChangeListener(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // If the picker view is absent, neither the visibility nor dueTimestamp changes.
        if (activity.dueDatePicker != null) {
            activity.dueDatePicker.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // default to current date
            activity.dueTimestamp = isChecked ? NewListItemActivity.toSeconds(System.currentTimeMillis()) : 0L;
        }
    }

    final NewListItemActivity activity;
}
