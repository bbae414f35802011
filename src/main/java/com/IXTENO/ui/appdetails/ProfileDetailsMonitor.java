/*
 * Copies the current profile of the fragment's user into its views each time it is evaluated. That
 * covers the mood text or a placeholder, the formatted status, an optional local-time label, and
 * the vanity PIN with its entitlement state.
 */
package com.IXTENO.ui.appdetails;

import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.EntitlementStatus;
import com.IXTENO.conversation.MessageTextFormatter;
import com.IXTENO.ui.PinState;

final class ProfileDetailsMonitor extends ObservableMonitor {
    final ProfileDetailsFragment profileFragment;

    ProfileDetailsMonitor(ProfileDetailsFragment fragment) {
        super((byte) 0);
        profileFragment = fragment;
    }

    @Override
    protected final void evaluate() {
        // Skips all work while the fragment is not attached, since getResources and getActivity
        // need an attached fragment.
        if (profileFragment.isAdded()) {
            // An empty personal message shows the profile_no_status_message text instead.
            profileFragment.moodView.setText(
                    profileFragment.getProfile().personalMessage.isEmpty() ?
                            profileFragment.getResources().getString(R.string.profile_no_status_message) :
                            profileFragment.getProfile().personalMessage, TextView.BufferType.SPANNABLE);
            // formatStatus receives an empty string as its second argument.
            profileFragment.statusView.setText(MessageTextFormatter.formatStatus(
                    profileFragment.getActivity(),
                    "",
                    profileFragment.getProfile().currentStatus));
            if (profileFragment.getProfile().showLocationTimezone) {
                // 0 is View.VISIBLE and 8 below is View.GONE.
                profileFragment.locationView.setVisibility(0);
                profileFragment.locationView.setLocation(
                        MessageTextFormatter.localTimeLabel(profileFragment.getProfile()));
            } else {
                profileFragment.locationView.setVisibility(8);
            }

            ContactProfile profile =
                    profileFragment.profileService.getUser(profileFragment.userUri);
            // A null or empty vanity PIN shows NO_PIN. Otherwise the PIN is shown and its state
            // follows the model's entitlement: ENTITLED, or NOT_ENTITLED with the icon reset.
            if (profile.vanityPin == null || profile.vanityPin.isEmpty()) {
                // Each branch checks profilePinView for null before touching it.
                if (profileFragment.profilePinView != null) {
                    profileFragment.profilePinView.setState(PinState.NO_PIN);
                }
            } else if (profileFragment.profilePinView != null) {
                profileFragment.profilePinView.setPin(profile.vanityPin);
                if (Alaska.getMessageModel().getVanityPinEntitlement() == EntitlementStatus.ENTITLED) {
                    profileFragment.profilePinView.setState(PinState.ENTITLED);
                } else {
                    profileFragment.profilePinView.setState(PinState.NOT_ENTITLED);
                    profileFragment.profilePinView.resetIcon();
                }
            }
        }
    }
}
