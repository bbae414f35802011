/*
 * Handles a click on the profile root view. It hides the soft keyboard and emoticon picker and
 * moves focus to the root view.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.util.ToastUtil;

final class RootViewTouchListener implements View.OnClickListener {
    final OwnProfileActivity activity;

    RootViewTouchListener(OwnProfileActivity ownProfileActivity) {
        this.activity = ownProfileActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("mRootView Clicked", OwnProfileActivity.class);
        ToastUtil.hideKeyboard(this.activity);
        this.activity.hideEmoticonPicker();
        // Moving focus to the root takes it away from any edit field, so the field's focus-loss
        // handling runs.
        this.activity.profileRoot.requestFocus();
        ToastUtil.hideKeyboard(this.activity, true);
    }
}
