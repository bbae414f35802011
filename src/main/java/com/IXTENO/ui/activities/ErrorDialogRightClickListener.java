/*
 * Right button of the upload-failure dialog: it retries the upload in a fresh task and closes the
 * dialog.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.google.common.base.Optional;

final class ErrorDialogRightClickListener
  implements android.view.View.OnClickListener
{

  ErrorDialogRightClickListener(LogUploadTask task, InfoDialog dialog)
  {
    this.task = task;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    BbmLog.logGestureEvent("errorDialog RightButton Clicked", ReportProblemActivity.class);
    // A new task is needed because an AsyncTask can be executed only once.
    task.activity.progressBar.setVisibility(View.VISIBLE);
    // Storing the new task in sendTasks lets the header cancel button stop the retry.
    task.activity.sendTasks = Optional.of(new LogUploadTask(task.activity));
    // The retry sends the same payload that the failed task kept from its own run.
    task.activity.sendTasks.get().execute(new ReportPayload[] {
        task.payload
    });
    dialog.dismiss();
  }

  final InfoDialog dialog;
  final LogUploadTask task;
}
