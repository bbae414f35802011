/*
 * Button that closes the problem-report screen by finishing its activity, with no other action and
 * nothing logged.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class ReportProblemFinishClickListener
  implements android.view.View.OnClickListener
{

  ReportProblemFinishClickListener(ReportProblemActivity reportproblemactivity)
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
