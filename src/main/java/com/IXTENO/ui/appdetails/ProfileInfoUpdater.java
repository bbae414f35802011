/*
 * Refreshes the mood field and the location row from the current user on each evaluate. The mood
 * text is replaced with personalMessage. The location row shows the user's local time label only
 * when showLocationTimezone is set and is hidden otherwise.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

final class ProfileInfoUpdater extends com.IXTENO.async.ObservableMonitor {
    final OwnProfileFragment owner;

    ProfileInfoUpdater(OwnProfileFragment ownProfileFragment) {
        super((byte) 0);
        owner=ownProfileFragment;
    }

    @Override
    protected final void evaluate() {
        owner.moodEditText.setText(owner.profileService.getCurrentUser().personalMessage);
        if (owner.profileService.getCurrentUser().showLocationTimezone) {
            owner.locationView.setVisibility(View.VISIBLE);
            owner.locationView.setLocation(com.IXTENO.conversation.MessageTextFormatter.localTimeLabel(owner.profileService.getCurrentUser()));
            return;
        }
        owner.locationView.setVisibility(View.GONE);
    }
}
