/*
 * Handles the header's negative button: it logs the gesture and finishes
 * ProfileDefaultIconActivity without setting a result.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class ProfileDefaultIconCancelListener implements View.OnClickListener {
    final ProfileDefaultIconActivity activity;

    ProfileDefaultIconCancelListener(ProfileDefaultIconActivity profileDefaultIconActivity) {
        this.activity = profileDefaultIconActivity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("headerActionBar Negative Button Clicked", ProfileDefaultIconActivity.class);
        this.activity.finish();
    }
}
