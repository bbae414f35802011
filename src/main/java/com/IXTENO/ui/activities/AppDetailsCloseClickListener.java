/*
 * Closes AppDetailsActivity when its close button is tapped: the tap is logged as a gesture event
 * under that activity's class, then the activity held since construction is finished.
 */
package com.IXTENO.ui.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.IXTENO.BbmLog;

final class AppDetailsCloseClickListener implements OnClickListener {
    final AppDetailsActivity activity;

    AppDetailsCloseClickListener(final AppDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        BbmLog.logGestureEvent("Close button clicked", AppDetailsActivity.class);

        activity.finish();
    }
}
