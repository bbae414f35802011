/*
 * Copies the switch's checked state into the activity's groupIsOpen flag on every toggle; nothing
 * else is updated.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

final class ProtectedCheckListener implements CompoundButton.OnCheckedChangeListener {

    ProtectedCheckListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.groupIsOpen = isChecked;
    }

    final NewGroupActivity activity;
}
