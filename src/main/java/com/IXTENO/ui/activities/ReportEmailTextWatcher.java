package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.IXTENO.BbmLog;

/**
 * Reruns updateUploadButtonState() after every completed edit of the email field. The before and during
 * callbacks stay empty.
 */
final class ReportEmailTextWatcher
  implements TextWatcher
{

  ReportEmailTextWatcher(ReportProblemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    BbmLog.logGestureEvent("afterTextChanged", ReportProblemActivity.class);
    ReportProblemActivity.updateUploadButtonState(activity);
  }

  @Override
  public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
  {
  }

  final ReportProblemActivity activity;
}
