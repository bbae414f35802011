/*
 * Forwards every change notification to NewGroupActivity.updateSubmitEnabled so the submit
 * button's state is recomputed.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.ChangeCallback;

final class GroupCreateCallback implements ChangeCallback {

    GroupCreateCallback(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.updateSubmitEnabled();
    }

    final NewGroupActivity activity;
}
