package com.IXTENO.util;

import com.IXTENO.Alaska;
import com.IXTENO.ads.AdAction;
import com.IXTENO.ads.AdContext;

/**
 * Runs on the tracker's handler thread once the ad has stayed fully visible for the view
 * threshold: the timer is over, and the ad counts as viewed.
 */
final class TimerExpiredRunnable implements Runnable
{
  final ViewTimerTask task;

  TimerExpiredRunnable(ViewTimerTask task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    ViewVisibilityTracker tracker = this.task.owner;
    tracker.timerRunning = false;
    Alaska.getConversationModel().deviceInfo.recordAction(tracker.listener, AdAction.Viewed, AdContext.Banner);
  }
}
