/*
 * Decides what follows the startup screen once the setup state is known. check returns false while
 * the active setup screen is STATE_PENDING. Otherwise it starts the setup activity for that screen
 * for a result, or the main activity when no setup intent exists. It then clears the launching
 * state and returns true.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;
import android.os.SystemClock;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.Condition;
import com.IXTENO.setup.SetupBaseActivity;
import com.IXTENO.setup.SetupScreen;

final class StartupSetupCondition implements Condition {
  final StartupActivity activity;

  StartupSetupCondition(StartupActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean check() {
    activity.getApplication();
    final SetupScreen nextScreen = Alaska.setupManager.getActiveScreen().screen;

    if (nextScreen != SetupScreen.STATE_PENDING) {
      final com.google.common.base.Optional<Intent> maybeSetupIntent = SetupBaseActivity.intentFor(activity, nextScreen);
      if (maybeSetupIntent.isPresent()) {
        BbmLog.logLifecycle("Starting setup from StartupActivity", getClass());
        Intent setupIntent = maybeSetupIntent.get();
        setupIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (nextScreen == SetupScreen.STATE_BBID_REGISTRATION) {
          // Delay the spinner so that the splash screen shows for at least 2 seconds.
          long elapsedTime = (SystemClock.elapsedRealtime() - activity.firstDisplayTime);
          // With firstDisplayTime 10000 and a clock of 11200, elapsed is 1200 and the extra is 800
          // ms. At 2000 or more no extra is added.
          if (elapsedTime < 2000L) {
            setupIntent.putExtra("IDS_ACTIVITY_BBM_SPINNER_DELAY", (int) (2000L - elapsedTime));
          }
          // Attribution is requested only on the registration path.
          Alaska.getConversationModel().requestAttribution();
        }
        activity.startActivityForResult(setupIntent, 0);
      } else {
        activity.launchMainActivity();
      }
      StartupActivity.clearLaunching(activity);
      return true;
    }
    return false;
  }

}
