package com.IXTENO.ui.voice;

import android.app.Activity;

import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.ui.lifecycle.ActivityLifecycleAdapter;

/**
 * Switches the activity's volume control stream to the voice call stream while a call is
 * active and restores the activity's own stream otherwise.
 */
public final class VolumeStreamActivityListener extends ActivityLifecycleAdapter {
  /**
   * Runs the stream check. It starts on every activity start and stops when the app comes to the
   * foreground.
   */
  final private ObservableMonitor volumeTask = new VolumeStreamTask(this);

  /**
   * Read at creation, before this listener changes anything, so the activity's own stream can be
   * restored later.
   */
  int savedVolumeStream; // saved off in case we change it below
  /**
   * Only the most recently created activity is kept and adjusted.
   */
  Activity activity;

  @Override
  public final void onActivityCreated(Activity activity) {
    this.activity = activity;
    this.savedVolumeStream = activity.getVolumeControlStream();
  }

  @Override
  public final void onAppForeground() {
    volumeTask.stop();
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    volumeTask.start();
  }
}
