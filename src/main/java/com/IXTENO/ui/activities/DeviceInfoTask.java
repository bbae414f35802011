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
      ReportProblemActivity.getDevicePin(activity)
    }));
    // The email is prefilled once, and only from a complete cache with a non-empty username; the
    // flag keeps later evaluations from overwriting what the user typed.
    if(!activity.reportGenerated)
    {
      Alaska.getInstance();
      ShuntState shuntState = Alaska.getContactCache();
      if(shuntState.isComplete() && !TextUtils.isEmpty(shuntState.username))
      {
        activity.reportGenerated = true;
        activity.emailField.setText(shuntState.username);
      }
    }
  }

  final ReportProblemActivity activity;
}
