/*
 * Handles the action bar's negative button on the share screen: the tap is logged and the share
 * activity finishes.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class ShareNegativeClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareNegativeClickListener(final ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        BbmLog.logGestureEvent("HeaderButtonActionBar NegativeButton Clicked", ShareActivity.class);
        this.activity.finish();
    }
}
