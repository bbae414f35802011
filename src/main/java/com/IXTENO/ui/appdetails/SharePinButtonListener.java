/*
 * Logs a tap on the profile's share PIN button and passes the activity to PinShareUtil.sharePin,
 * the same action the own PIN view's share button uses.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.PinShareUtil;

final class SharePinButtonListener implements View.OnClickListener {
    final OwnProfileFragment owner;

    SharePinButtonListener(OwnProfileFragment ownProfileFragment) {
        owner =ownProfileFragment;
    }

    @Override
    public final void onClick(View v) {
        BbmLog.logGestureEvent("sharePinButton Clicked", OwnProfileFragment.class);
        PinShareUtil.sharePin(owner.getActivity());
    }
}
