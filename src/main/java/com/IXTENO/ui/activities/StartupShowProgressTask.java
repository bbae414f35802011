/*
 * Makes the startup activity's spinner visible when run.
 */
package com.IXTENO.ui.activities;

import android.view.View;

final class StartupShowProgressTask implements Runnable {
  final StartupActivity activity;

  StartupShowProgressTask(StartupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.spinner.setVisibility(View.VISIBLE);
  }

}
