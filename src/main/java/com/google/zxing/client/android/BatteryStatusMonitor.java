/*
 * Keeps one BatteryStatusTask running for an activity and listens for battery-changed broadcasts
 * through a BatteryStatusReceiver built around this monitor. The constructor starts a task at
 * once, before any receiver is registered. restartTask and cancelTask are synchronized, so
 * replacing the current task happens under the monitor's lock and the field holds at most one
 * task. Call registerReceiver and unregisterReceiver in pairs, because Android's
 * unregisterReceiver throws when the receiver is not registered.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.zxing.client.android.b.a.a;
import com.google.zxing.client.android.b.a.b;

public final class BatteryStatusMonitor {

  static final String TAG = BatteryStatusMonitor.class.getSimpleName();

  final Activity activity;
  private BatteryStatusTask batteryTask;
  private final BroadcastReceiver batteryReceiver;
  private final a taskRegistry;

  public BatteryStatusMonitor(Activity activity) {
    this.activity = activity;
    taskRegistry = new b().a();

    batteryReceiver = new BatteryStatusReceiver(this);
    restartTask();
  }

  public synchronized void restartTask() {
    cancelTask();
    batteryTask = new BatteryStatusTask(this);
    taskRegistry.a(batteryTask);
  }

  public void unregisterReceiver() {
    cancelTask();
    activity.unregisterReceiver(batteryReceiver);
  }

  public void registerReceiver() {
    activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    restartTask();
  }

  public synchronized void cancelTask() {
    if (batteryTask != null) {
      batteryTask.cancel(true);
      // Clearing the field makes a second cancel, or a cancel before any restart, a no-op.
      batteryTask = null;
    }
  }

}
