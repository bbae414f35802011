/*
 * Recomputes whether the new list item can be saved on every change to the item name, through the
 * static NewListItemActivity.updateSaveEnabled; the before and after hooks do nothing.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class ItemNameTextWatcher implements TextWatcher {

    ItemNameTextWatcher(NewListItemActivity activity) {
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
        NewListItemActivity.updateSaveEnabled(activity);
    }

    final NewListItemActivity activity;
}
