/*
 * Share button handler for the own PIN view. It calls PinShareUtil.sharePin with the fragment's
 * activity and, unlike SharePinButtonListener, logs nothing.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.util.PinShareUtil;

final class ShareProfilePinListener implements View.OnClickListener {
    final OwnProfileFragment owner;

    ShareProfilePinListener(OwnProfileFragment ownProfileFragment) {
        owner = ownProfileFragment;
    }

    @Override
    public final void onClick(View v) {
        PinShareUtil.sharePin(owner.getActivity());
    }
}
