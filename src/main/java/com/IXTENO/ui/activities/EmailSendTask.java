/*
 * Builds the problem-report log archive off the UI thread and then routes it one of two ways. With
 * autoFillEnabled it fills a ReportPayload from the form and hands it to LogUploadTask. Otherwise
 * it advances the report step and opens an email chooser with the archive attached. A null archive
 * is only logged.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.text.format.DateFormat;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.util.LogCollector;
import com.google.common.base.Optional;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

final class EmailSendTask extends AsyncTask
{

  EmailSendTask(ReportProblemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object aobj[])
  {
    // Runs on a background thread; its result, a File or null, reaches onPostExecute on the UI
    // thread.
    return LogCollector.createLogArchive(activity);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    File file = (File)result;
    if(file == null)
    {
      BbmLog.logErrorMessage("No logfile generated.", new Object[0]);
    } else
    {
      // The upload path returns early, so it neither advances the step here nor clears reportTask;
      // LogUploadTask advances the step once the server accepts the upload.
      if(activity.autoFillEnabled)
      {
        activity.reportStatus.setText(R.string.report_problem_activity_sending_report);
        ReportPayload payload = new ReportPayload(activity);
        payload.pin = ReportProblemActivity.getDevicePin(activity);
        payload.subject = activity.incidentField.getText().toString();
        payload.email = activity.emailField.getText().toString();
        payload.logFile = file;
        new LogUploadTask(activity).execute(new ReportPayload[] {
            payload
        });
        return;
      }
      ReportProblemActivity.advanceStep(activity);
      Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
      intent.setType("multipart/mixed");
      // A valid incident ID goes into the subject. Without one, the subject carries the app
      // version and the current time, with a 1–24 hour clock because of kk.
      if(activity.isIncidentIdValid())
      {
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.report_problem_activity_email_subject, new Object[] {
          activity.incidentField.getText()
        }));
      } else
      {
        CharSequence timestamp = DateFormat.format("yyyy-MMM-dd kk:mm:ss", (new Date()).getTime());
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.report_problem_activity_email_subject_default, new Object[] {
            Alaska.getInstance().getVersionName(), timestamp
        }));
      }
      ArrayList<Uri> uris = new ArrayList<Uri>();
      // The archive is shared through the app's FileProvider authority as a content URI rather
      // than a raw file path.
      uris.add(FileProvider.getUriForFile(activity, "com.IXTENO.fileprovider", file));
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
      // Every app that can take the chooser intent may read the attached log.
      for(ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))
      {
        String packageName = info.activityInfo.packageName;
        for(Uri uri : uris)
          activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
      }
      activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.report_problem_activity_choose_email_client)));
      // The archive task is over once the chooser is open, so the cancel button has nothing left
      // to stop.
      activity.reportTask = Optional.absent();
    }
  }

  final ReportProblemActivity activity;
}
