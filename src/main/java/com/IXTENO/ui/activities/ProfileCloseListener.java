/*
 * Handles a status-change request from the profile fragment by hiding the soft keyboard and the
 * emoticon picker.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.ui.appdetails.OnStatusChangeListener;
import com.IXTENO.util.ToastUtil;

final class ProfileCloseListener implements OnStatusChangeListener {
    final OwnProfileActivity activity;

    ProfileCloseListener(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void onStatusChangeRequested() {
        ToastUtil.hideKeyboard(this.activity);
        this.activity.hideEmoticonPicker();
    }
}
