/*
 * Uploads one problem report as a form-encoded POST and reports success as a Boolean.
 * sendLogReport writes the report fields, then the log file in Base64 chunks, and counts only HTTP
 * 202 as success. onPostExecute either advances the report step or shows a retry dialog whose
 * buttons use this task's activity and its stored payload. Cancellation is checked before writing,
 * after each read and before reading the response; each check disconnects and returns false.
 */
package com.IXTENO.ui.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.dialogs.InfoDialog;
import com.google.common.base.Optional;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

final class LogUploadTask extends AsyncTask
{

  LogUploadTask(ReportProblemActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object aobj[])
  {
    // execute receives a ReportPayload array, so this cast holds for every caller shown here.
    return sendLogReport((ReportPayload[])aobj);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    // On failure the progress bar is hidden and a retry dialog is built. The
    // dialog is shown only if the activity is not finishing.
    if(!((Boolean)result).booleanValue())
    {
      activity.progressBar.setVisibility(View.INVISIBLE);
      InfoDialog infodialog = new InfoDialog(activity);
      infodialog.setTitle(R.string.report_problem_activity_error_occurred_while_sending);
      infodialog.setFirstLine(R.string.report_problem_activity_would_you_like_to_try_again);
      infodialog.setRightTextRes(R.string.retry);
      infodialog.setLeftClickListener(new ErrorDialogLeftClickListener(this, infodialog));
      infodialog.setRightClickListener(new ErrorDialogRightClickListener(this, infodialog));
      if(!activity.isFinishing())
        infodialog.show();
    } else
    {
      // On success the finished task is released before moving on to the next step.
      activity.sendTasks = Optional.absent();
      ReportProblemActivity.advanceStep(activity);
    }
  }

  /**
   * Returns false for a wrong argument count, missing package info, a bad URL, a connection or I/O
   * failure, cancellation, or a response other than 202.
   */
  private Boolean sendLogReport(ReportPayload payloads[])
  {
    boolean accepted = true;
    boolean result;
    // Exactly one payload is required; zero or several fail without any network access.
    if(payloads.length != 1)
    {
      BbmLog.logInfoMessage("Failed sending log report");
      result = false;
    } else
    {
      // Kept in a field so a retry from the error dialog can resend the same payload.
      payload = payloads[0];
      PackageInfo packageinfo;
      try
      {
        packageinfo = Alaska.getInstance().getPackageInfo();
      }
      catch(PackageManager.NameNotFoundException namenotfoundexception)
      {
        BbmLog.logError(namenotfoundexception);
        return Boolean.valueOf(false);
      }
      URL url;
      try
      {
        // The support server is the one the support.server setting names (default this machine).
        url = new URL(System.getProperty("support.server", "https://localhost") + "/gateway-ws/GatewayServlet");
      }
      catch(MalformedURLException malformedurlexception)
      {
        BbmLog.logError(malformedurlexception);
        return Boolean.valueOf(false);
      }
      HttpURLConnection connection;
      try
      {
        connection = (HttpURLConnection)url.openConnection();
      }
      catch(IOException ioexception)
      {
        BbmLog.logError(ioexception);
        return Boolean.valueOf(false);
      }
      connection.setDoInput(true);
      connection.setDoOutput(true);
      try
      {
        connection.setRequestMethod("POST");
      }
      catch(ProtocolException protocolexception)
      {
        BbmLog.logError(protocolexception);
        return Boolean.valueOf(false);
      }
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
      // Buffer size follows the log file size, capped at 3 MB.
      int bufferSize = (int)Math.max(1L, Math.min(payload.logFile.length(), 0x300000L));
      if(isCancelled())
      {
        connection.disconnect();
        result = false;
      } else
      {
        BufferedInputStream inputstream = null;
        try
        {
          OutputStreamWriter outputstreamwriter = new OutputStreamWriter(new BufferedOutputStream(connection.getOutputStream(), bufferSize), "UTF-8");
          // Fields are written as name=value pairs joined by & in a fixed order, each value
          // URL-encoded. FileContents comes last because its value is streamed.
          outputstreamwriter.write("Ticket=" + ReportProblemActivity.urlEncode(payload.subject));
          outputstreamwriter.write("&ClientAppID=" + ReportProblemActivity.urlEncode("BBM on Android"));
          outputstreamwriter.write("&ClientAppVer=" + ReportProblemActivity.urlEncode(packageinfo.versionName == null ? "Unknown" : packageinfo.versionName));
          outputstreamwriter.write("&DeviceID=" + ReportProblemActivity.urlEncode(String.format("Android-%s-%s-%s", new Object[] {
            Build.MANUFACTURER, Build.MODEL, android.os.Build.VERSION.RELEASE
          })));
          outputstreamwriter.write("&DevicePIN=" + ReportProblemActivity.urlEncode(payload.pin));
          outputstreamwriter.write("&Email=" + ReportProblemActivity.urlEncode(payload.email));
          outputstreamwriter.write("&FileName=" + ReportProblemActivity.urlEncode(payload.logFile.getName()));
          // The language code is the default locale string lowercased under Locale.US, so the
          // result does not depend on the device's own casing rules.
          outputstreamwriter.write("&LanguageISOCode=" + ReportProblemActivity.urlEncode(Locale.getDefault().toString().toLowerCase(Locale.US)));
          // Each upload gets a fresh random ID in braces, including each retry.
          outputstreamwriter.write("&MessageID=" + ReportProblemActivity.urlEncode("{" + UUID.randomUUID().toString() + "}"));
          outputstreamwriter.write("&MessageTypeID=" + ReportProblemActivity.urlEncode("PlayBookHelpLog"));
          outputstreamwriter.write("&MessageTypeVer=" + ReportProblemActivity.urlEncode("1.0"));
          outputstreamwriter.write("&TimeStamp=" + ReportProblemActivity.urlEncode((new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.US)).format(new Date())));
          // FileSize is the raw byte length of the file, not the length of the Base64 text sent
          // below.
          outputstreamwriter.write("&FileSize=" + payload.logFile.length());
          try
          {
            inputstream = new BufferedInputStream(new FileInputStream(payload.logFile), bufferSize);
          }
          catch(FileNotFoundException filenotfoundexception)
          {
            BbmLog.logError(filenotfoundexception);
            connection.disconnect();
            return Boolean.valueOf(false);
          }
          outputstreamwriter.write("&FileContents=");
          byte buffer[] = new byte[bufferSize];
          // Reads up to bufferSize bytes per pass and writes each chunk's Base64 straight after
          // the previous one. At end of file it closes the input and checks once more for
          // cancellation before the final flush.
          while(true)
          {
            int read = inputstream.read(buffer);
            if(read == -1)
            {
              inputstream.close();
              if(isCancelled())
              {
                connection.disconnect();
                return Boolean.valueOf(false);
              }
              outputstreamwriter.flush();
              break;
            }
            if(isCancelled())
            {
              inputstream.close();
              connection.disconnect();
              return Boolean.valueOf(false);
            }
            // Base64 characters that clash with form encoding are percent-escaped.
            outputstreamwriter.write(Base64.encodeToString(buffer, 0, read, 2).replace("+", "%2B").replace("/", "%2F"));
          }
        }
        catch(IOException ioexception)
        {
          BbmLog.logError(ioexception);
          if(inputstream != null)
          {
            try
            {
              inputstream.close();
            }
            catch(IOException closeexception)
            {
              BbmLog.logError(closeexception);
            }
          }
          connection.disconnect();
          return Boolean.valueOf(false);
        }
        // A last cancellation check before waiting on the response.
        if(isCancelled())
        {
          connection.disconnect();
          result = false;
        } else
        {
          try
          {
            int responseCode = connection.getResponseCode();
            // Any code other than 202 Accepted, 200 included, is logged together with the response
            // headers and counts as a failure.
            if(responseCode != 202)
            {
              BbmLog.logErrorMessage("ReportProblem: upload not accepted: " + responseCode + ". Headers: " + connection.getHeaderFields().toString(), new Object[0]);
              accepted = false;
            }
          }
          catch(IOException ioexception)
          {
            // When reading the status fails, the error stream is fetched but not read, and the
            // upload counts as failed.
            connection.getErrorStream();
            connection.disconnect();
            return Boolean.valueOf(false);
          }
          connection.disconnect();
          result = accepted;
        }
      }
    }
    return Boolean.valueOf(result);
  }

  ReportPayload payload;
  final ReportProblemActivity activity;
}
