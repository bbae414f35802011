/*
 * Left button of the upload-failure dialog: it gives up on the report by closing the dialog and
 * finishing the activity that owns the failed upload task.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.InfoDialog;

final class ErrorDialogLeftClickListener
  implements android.view.View.OnClickListener
{

  ErrorDialogLeftClickListener(LogUploadTask task, InfoDialog dialog)
  {
    this.task = task;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    BbmLog.logGestureEvent("errorDialog LeftButton Clicked", ReportProblemActivity.class);
    dialog.dismiss();
    task.activity.finish();
  }

  final InfoDialog dialog;
  final LogUploadTask task;
}
