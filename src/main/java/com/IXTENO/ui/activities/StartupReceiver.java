/*
 * Listens for broadcasts during startup and continues once the network is connected. Broadcasts
 * that arrive while still offline are ignored.
 */
package com.IXTENO.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StartupReceiver extends BroadcastReceiver {
  final StartupActivity activity;

  StartupReceiver(StartupActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    if (activity.isNetworkConnected()) {
      if (activity.networkDialog != null && activity.networkDialog.isShowing()) {
        activity.networkDialog.dismiss();
        StartupActivity.clearNetworkDialog(activity);
      }
      // Unregistering before finishStartup stops later broadcasts from calling finishStartup
      // again.
      activity.unregisterConnectivityReceiver();
      activity.finishStartup();
    }
  }
}
