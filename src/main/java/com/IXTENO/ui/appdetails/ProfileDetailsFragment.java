/*
 * Shows one user's mood, status, location and vanity PIN. onCreateView requires a non-empty
 * "user_uri" argument, stores the inflated views in package fields and puts the PIN view in its
 * NO_PIN state. ProfileDetailsMonitor then fills those fields from the profile while the fragment
 * is resumed, and ShareButtonListener shares the PIN through the activity.
 */
package com.IXTENO.ui.appdetails;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.ui.LocationTimezoneContainer;
import com.IXTENO.ui.PinState;
import com.IXTENO.ui.ProfilePinView;

public class ProfileDetailsFragment extends Fragment {
    public ProfilePinView profilePinView;
    String userUri;
    TextView moodView;
    TextView statusView;
    LocationTimezoneContainer locationView;
    protected final BbmdsModel profileService = Alaska.getMessageModel();
    private final ObservableMonitor profileMonitor = new ProfileDetailsMonitor(this);

    public ProfileDetailsFragment() {
    }

    /**
     * Looks the user up again on each call, so callers see the model's current profile. userUri is
     * null until onCreateView runs.
     */
    protected final ContactProfile getProfile() {
        return profileService.getUser(userUri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BbmLog.logInfoMessage("onCreateView", ProfileDetailsFragment.class);
        userUri = getArguments().getString("user_uri");
        if (userUri == null || userUri.isEmpty()) {
            // A missing uri and an empty uri both throw here, before any view is inflated.
            throw new IllegalStateException("ProfileActivity invoked without user uri");
        }

        View profileDetailsView = inflater.inflate(R.layout.fragment_profile_details, container, false);
        moodView = (TextView) profileDetailsView.findViewById(R.id.profile_mood);
        statusView = (TextView) profileDetailsView.findViewById(R.id.profile_status);
        locationView = (LocationTimezoneContainer) profileDetailsView.findViewById(R.id.profile_location_container);
        profilePinView = (ProfilePinView) profileDetailsView.findViewById(R.id.custom_pin_crtl);
        profilePinView.setShareButtonClickListener(new ShareButtonListener(this));
        // The PIN view shows no PIN until the monitor's first evaluation sets the real state.
        profilePinView.setState(PinState.NO_PIN);
        return profileDetailsView;
    }

    @Override
    public void onResume() {
        super.onResume();
        BbmLog.logInfoMessage("onResume", ProfileDetailsFragment.class);
        // Started only after the views exist, since the monitor writes straight into them.
        profileMonitor.start();
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause, so no evaluation updates the views of a paused fragment.
        profileMonitor.stop();
        BbmLog.logInfoMessage("onPause", ProfileDetailsFragment.class);
        super.onPause();
    }
}
