/*
 * Opens the report-problem screen from settings: each click is logged as a gesture, and
 * ReportProblemActivity is started with the settings activity as context, without waiting for a
 * result.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.view.View;

import com.IXTENO.BbmLog;

final class ReportProblemClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ReportProblemClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        BbmLog.logGestureEvent("mReportProblemButton Clicked", SettingsActivity.class);
        this.activity.startActivity(new Intent(this.activity, ReportProblemActivity.class));
    }
}
