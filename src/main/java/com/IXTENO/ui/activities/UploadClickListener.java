package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;

/**
 * Upload button. It only advances the report step; the automatic upload stays on.
 */
final class UploadClickListener
  implements android.view.View.OnClickListener
{

  UploadClickListener(ReportProblemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    BbmLog.logGestureEvent("mUploadButton Clicked", ReportProblemActivity.class);
    ReportProblemActivity.advanceStep(activity);
  }

  final ReportProblemActivity activity;
}
