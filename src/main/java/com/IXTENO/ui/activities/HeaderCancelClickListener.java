/*
 * Header cancel button. It cancels the log-archive task and the upload task, if either is pending,
 * then clears both and finishes the activity.
 */
package com.IXTENO.ui.activities;

import android.view.View;

import com.IXTENO.BbmLog;
import com.google.common.base.Optional;

final class HeaderCancelClickListener
  implements android.view.View.OnClickListener
{

  HeaderCancelClickListener(ReportProblemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    BbmLog.logGestureEvent("mHeaderActionBar NegativeButton Clicked", ReportProblemActivity.class);
    if(activity.reportTask.isPresent())
    {
      // Passing true allows the running thread to be interrupted. A cancelled AsyncTask skips
      // onPostExecute, so no dialog or step change follows.
      activity.reportTask.get().cancel(true);
      activity.reportTask = Optional.absent();
    }
    if(activity.sendTasks.isPresent())
    {
      activity.sendTasks.get().cancel(true);
      activity.sendTasks = Optional.absent();
    }
    activity.finish();
  }

  final ReportProblemActivity activity;
}
