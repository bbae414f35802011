/*
 * Logs an upgrade tap as a gesture event for UpgradeActivity, then calls UpgradeLauncher.launch
 * with the activity and true.
 */
package com.IXTENO.setup;

import static com.IXTENO.BbmLog.logGestureEvent;

import android.view.View;

import com.IXTENO.util.UpgradeLauncher;

final class UpgradeClickListener implements View.OnClickListener {
   final UpgradeActivity activity;

   UpgradeClickListener(UpgradeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      logGestureEvent("Upgrade Clicked", UpgradeActivity.class);
      UpgradeLauncher.launch(this.activity, true);
   }
}
