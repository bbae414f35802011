/*
 * Monitor that decides whether an ad view is fully visible within the list's span on screen, and
 * keeps the owner's timer in step with that. It starts one timer when the view becomes fully
 * visible and cancels it in every other case.
 */
package com.IXTENO.util;

import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableField;
import com.IXTENO.async.ObservableMonitor;

import java.util.Timer;

final class VisibilityCheckTask extends ObservableMonitor
{
  final ViewVisibilityTracker owner;

  final ObservableField visibilityCheck;

  final ScrollTracker scrollTracker;

  final View view;
  
  VisibilityCheckTask(ViewVisibilityTracker owner,
                      ObservableField visibilityCheck,
                      ScrollTracker scrollTracker,
                      View view)
  {
    super();

    this.owner = owner;

    this.visibilityCheck = visibilityCheck;

    this.scrollTracker = scrollTracker;

    this.view = view;
  }

  @Override
  protected final void evaluate()
  {
    // When the visibility field is false, control goes straight to cancelling the timer.
    if (((Boolean)this.visibilityCheck.getValue()).booleanValue() == true)
    {
      int scrollTop = this.scrollTracker.getScrollTop();
      int scrollBottom = this.scrollTracker.getScrollBottom();
      int scrollHeight = scrollBottom - scrollTop;

      // The first pass after construction only consumes initialScroll; the timer is neither
      // started nor cancelled.
      if (this.owner.initialScroll == true)
      {
        this.owner.initialScroll = false;

        return;
      }

      int[] viewLocation = new int[2];

      this.view.getLocationOnScreen(viewLocation);

      int viewTop = viewLocation[1];
      int viewHeight = this.view.getHeight();
      int viewBottom = viewTop + viewHeight;

      // The overlap is the intersection of the view's and the list's vertical spans. A view from
      // 900 to 1100 in a list from 200 to 1000 overlaps by 100.
      int overlapTop = Math.max(viewTop, scrollTop);
      int overlapBottom = Math.min(viewBottom, scrollBottom);
      int overlapHeight = overlapBottom - overlapTop;

      if (overlapHeight > 0)
      {
        // The view counts as visible when it lies wholly inside the list or covers the whole list.
        // In the example, 100 equals neither 200 nor 800, so the timer is cancelled.
        if (overlapHeight == viewHeight || overlapHeight == scrollHeight)
        {
          // A timer that is already running is left alone, so repeated scrolls do not restart the
          // countdown.
          if (this.owner.timerRunning == false)
          {
            this.owner.timerRunning = true;

            this.owner.timer = new Timer();

            // The delay comes from the viewThreshold global value, defaulting to 1500 ms when it
            // holds no integer value.
            int timeout = Alaska.getConversationModel().getGlobalValue("viewThreshold").json.optInt("value", 1500);

            this.owner.timer.schedule(new ViewTimerTask(this.owner), timeout);
          }

          return;
        }
      }
    }

    ViewVisibilityTracker.cancelTimer(this.owner);
  }
}
