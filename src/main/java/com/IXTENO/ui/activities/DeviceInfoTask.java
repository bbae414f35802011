package com.IXTENO.ui.activities;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.nativeservice.ShuntState;

/**
 * Shows the device PIN. It may also prefill the email field from the contact cache.
 */
final class DeviceInfoTask extends ObservableMonitor
{
  DeviceInfoTask(ReportProblemActivity activity)
  {
    super((byte) 0);
    this.activity = activity;
  }

  @Override
  protected final void evaluate()
  {
    activity.devicePinText.setText(activity.getString(R.string.report_problem_activity_your_device_pin_is, new Object[] {
      activity.getDevicePin()
    }));
    // The email is prefilled only before a report is generated, and only from a complete cache
    // with a non-empty username.
    if(!activity.reportGenerated)
    {
      Alaska.getInstance();
      ShuntState shuntState = Alaska.getContactCache();
      if(shuntState.isComplete() && !TextUtils.isEmpty(shuntState.username))
      {
        activity.clearEmailError();
        activity.emailField.setText(shuntState.username);
      }
    }
  }

  final ReportProblemActivity activity;
}
