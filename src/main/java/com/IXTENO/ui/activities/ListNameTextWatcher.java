/*
 * Enables the header bar's positive button only while the list title field holds at least one
 * character, checked on each text change.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class ListNameTextWatcher implements TextWatcher {

     ListNameTextWatcher(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Unused
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Unused
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any character counts, so a title of only spaces still enables the button.
        activity.headerActionBar.setPositiveButtonEnabled(activity.titleField.length() > 0);
    }

    final NewListActivity activity;
}
