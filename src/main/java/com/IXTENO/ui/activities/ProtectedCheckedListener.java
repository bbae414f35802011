/*
 * Updates the protected group controls when the protected switch toggles: the passphrase section's
 * visibility, the switch's leading icon and the explanatory text, and finally the submit button
 * state.
 */
package com.IXTENO.ui.activities;

import android.widget.CompoundButton;

import com.IXTENO.R;

final class ProtectedCheckedListener implements CompoundButton.OnCheckedChangeListener {

    ProtectedCheckedListener(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Enable or disable the passphrase setting
        activity.setPassphraseVisible(isChecked);

        activity.protectedGroupSwitch.setCompoundDrawables(isChecked ? activity.activeIcon : activity.inactiveIcon, null, null, null);
        activity.protectedGroupDetails.setText(activity.getResources().getString(
                isChecked ? R.string.create_protected_group_details : R.string.create_non_protected_group_details));

        // Runs last, so the submit check sees the passphrase section already shown or hidden.
        activity.updateSubmitEnabled();
    }

    final NewGroupActivity activity;
}
