/*
 * Tracks how long an ad's view stays visible. It owns a Timer, a running flag and a Handler, and
 * starts a VisibilityCheckTask that schedules or cancels the timer as visibility changes.
 */
package com.IXTENO.util;

import android.os.Handler;
import android.view.View;

import com.IXTENO.ads.AdItem;
import com.IXTENO.async.ObservableField;
import com.IXTENO.async.ObservableMonitor;

import java.util.Timer;

public final class ViewVisibilityTracker
{
  Timer timer;

  boolean timerRunning;

  boolean initialScroll;

  final Handler handler;

  final AdItem listener;
  
  final ObservableMonitor tracker;

  /**
   * Cancels and purges only while a timer is running, so a second call, or a call before any timer
   * exists, does nothing.
   */
  static void cancelTimer(ViewVisibilityTracker tracker)
  {
    if (tracker.timerRunning)
    {
      tracker.timer.cancel();
      tracker.timer.purge();

      tracker.timerRunning = false;
    }
  }

  public ViewVisibilityTracker(AdItem listener, View view, ScrollTracker activityTracker, ObservableField<Boolean> visibilityField)
  {
    super();

    this.timerRunning = false;
    
    // The first check made while visibility is true only clears this flag.
    this.initialScroll = true;
    
    // The Handler is created on the constructing thread, so timer expiries are posted back to that
    // thread's looper.
    this.handler = new Handler();
    
    this.listener = listener;

    this.tracker = new VisibilityCheckTask(this, visibilityField, activityTracker, view);
    
    this.tracker.start();
  }
}
