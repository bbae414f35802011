/*
 * Holds the backoff state shared by the poll loop: PollTask starts the loop and PollRunnable
 * continues it on the handler, and both read and update these fields.
 */
package com.IXTENO.setup;

import android.os.Handler;
import android.os.Looper;

import com.IXTENO.async.ObservableMonitor;

public final class PollScheduler {
   public final ObservableMonitor pollTask;
   final Runnable pollRunnable;
   public boolean enabled;
   Handler handler;
   long lastRunMillis;
   boolean pending;
   long delayMillis;
   boolean backingOff;

   public PollScheduler() {
      // Bound to the constructing thread's looper, so posted polls run on that thread, and the
      // scheduler must be built on a thread that has one.
      this.handler = new Handler(Looper.myLooper());
      this.pending = false;
      this.backingOff = false;
      this.enabled = false;
      this.delayMillis = 100L;
      this.lastRunMillis = 0L;
      this.pollRunnable = new PollRunnable(this);
      this.pollTask = new PollTask(this);
   }

   /**
    * Returns to the first-attempt state, with the next poll after 100 ms and no doubling.
    */
   public final void reset() {
      this.backingOff = false;
      this.delayMillis = 100L;
      this.pending = false;
      this.lastRunMillis = 0L;
   }
}
