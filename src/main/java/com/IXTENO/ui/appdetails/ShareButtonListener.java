/*
 * Shares the user's PIN with text through PinShareUtil when the profile's share button is clicked,
 * using the hosting activity.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.util.PinShareUtil;

final class ShareButtonListener implements View.OnClickListener {
    final ProfileDetailsFragment profileFragment;

    ShareButtonListener(ProfileDetailsFragment fragment) {
        profileFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PinShareUtil.sharePinWithText(profileFragment.getActivity());
    }
}
