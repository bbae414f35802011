/*
 * Wires the custom PIN view's share button, set up in OwnProfileFragment.onCreateView, to
 * PinShareUtil.sharePinWithText with the fragment's activity.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.util.PinShareUtil;

final class CustomPinShareListener implements View.OnClickListener {
    final OwnProfileFragment owner;

    CustomPinShareListener(OwnProfileFragment ownProfileFragment) {
        owner = ownProfileFragment;
    }

    @Override
    public final void onClick(View v) {
        PinShareUtil.sharePinWithText(owner.getActivity());
    }
}
