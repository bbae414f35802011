package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Email button. It turns the automatic upload off, so the generated log goes to an email chooser,
 * and then advances the report step, in that order.
 */
final class EmailClickListener
  implements android.view.View.OnClickListener
{

  EmailClickListener(ReportProblemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    BbmLog.logGestureEvent("mEmailButton Clicked", ReportProblemActivity.class);
    activity.autoFillEnabled = false;
    ReportProblemActivity.advanceStep(activity);
  }

  final ReportProblemActivity activity;
}
