/*
 * Attached to a problem-report form field, it runs the activity's upload-button check on each
 * edit, so the button follows what has been typed so far.
 */
package com.IXTENO.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.IXTENO.BbmLog;

/**
 * Reruns updateUploadButtonState() after every completed edit of the watched field. Only afterTextChanged
 * does any work.
 */
final class ReportFormTextWatcher
  implements TextWatcher
{

  ReportFormTextWatcher(ReportProblemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    BbmLog.logGestureEvent("afterTextChanged", ReportProblemActivity.class);
    // updateUploadButtonState is static and takes the activity, so this watcher keeps no state of
    // its own besides that reference.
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
