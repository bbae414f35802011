/*
 * Carries one upload's log file, device PIN, subject and email from EmailSendTask to
 * LogUploadTask, along with the activity that created it.
 */
package com.IXTENO.ui.activities;

import java.io.File;

public final class ReportPayload
{

  public ReportPayload(ReportProblemActivity activity)
  {
    this.activity = activity;
  }

  public File logFile;
  public String pin;
  public String subject;
  public String email;
  final ReportProblemActivity activity;
}
