/*
 * Timer callback that runs on the Timer's thread and posts a TimerExpiredRunnable to the owner's
 * handler.
 */
package com.IXTENO.util;

import java.util.TimerTask;

final class ViewTimerTask extends TimerTask
{
  final ViewVisibilityTracker owner;
  
  ViewTimerTask(ViewVisibilityTracker owner)
  {
    super();
    
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.handler.post(new TimerExpiredRunnable(this));
  }
}
