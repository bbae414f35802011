/*
 * Applies the invite-all switch. While the switch is on, taps on single contacts do nothing, and
 * the new state is published through inviteAllState for the row icons and the continue button.
 */
package com.IXTENO.ui.appdetails;

import android.widget.CompoundButton;

final class InviteSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final PeopleYouKnowFragment peopleFragment;

    InviteSwitchListener(PeopleYouKnowFragment fragment) {
        peopleFragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Clearing the listener stops ContactClickListener from sending single-contact invites
            // while the switch is on.
            peopleFragment.friendsList.setOnItemClickListener(null);
        } else {
            peopleFragment.friendsList.setOnItemClickListener(peopleFragment.itemClickListener);
        }
        peopleFragment.inviteAllState.set(isChecked);
    }
}
