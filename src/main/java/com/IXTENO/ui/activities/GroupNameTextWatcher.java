/*
 * Recomputes whether the new group can be submitted, by calling updateSubmitEnabled on every edit
 * of the group name; the before and after hooks are empty.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class GroupNameTextWatcher  implements TextWatcher {

    GroupNameTextWatcher(NewGroupActivity activity) {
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
        // Runs on each change, including deletions down to an empty field.
        activity.updateSubmitEnabled();
    }

    final NewGroupActivity activity;
}
