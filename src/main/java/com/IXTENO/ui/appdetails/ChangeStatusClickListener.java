/*
 * Handles a tap on the own-profile status control by logging it, hiding the soft keyboard and
 * passing the request to the fragment's statusChangeListener.
 */
package com.IXTENO.ui.appdetails;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class ChangeStatusClickListener implements View.OnClickListener {
    final OwnProfileFragment owner;

    ChangeStatusClickListener(OwnProfileFragment ownProfileFragment) {
        owner =ownProfileFragment;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("mOnClickListener onClick", OwnProfileFragment.class);
        ToastUtil.hideKeyboard(owner.getActivity(), true);
        // statusChangeListener is public and set from outside; when it is null, the tap only logs
        // and hides the keyboard.
        if (owner.statusChangeListener != null) {
            owner.statusChangeListener.onStatusChangeRequested();
        }
    }
}
