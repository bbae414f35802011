/*
 * Click handler that logs the negative header button gesture and finishes TapToInviteActivity.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

final class TapToInviteNegativeClickListener implements View.OnClickListener {
    final TapToInviteActivity activity;

    TapToInviteNegativeClickListener(TapToInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BbmLog.logGestureEvent("headerActionBar NegativeButton Clicked", TapToInviteActivity.class);
        this.activity.finish();
    }
}
