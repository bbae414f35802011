package com.IXTENO.ui.activities;

import android.view.View;

/**
 * Closes the report screen. It leaves any running report or upload task alone.
 */
final class FinishClickListener2
  implements android.view.View.OnClickListener
{

  FinishClickListener2(ReportProblemActivity reportproblemactivity)
  {
    activity = reportproblemactivity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.finish();
  }

  final ReportProblemActivity activity;
}
