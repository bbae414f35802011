/*
 * Starts the poll loop when the observed values change. With polling enabled and a contact cache
 * error, it disconnects the service and posts PollRunnable; once the error clears, it resets the
 * scheduler.
 */
package com.IXTENO.setup;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;

final class PollTask extends ObservableMonitor {
   final PollScheduler scheduler;

   PollTask(PollScheduler scheduler) {
      super((byte) 0);
      this.scheduler = scheduler;
   }

   @Override
   protected final void evaluate() {
      if(this.scheduler.enabled) {
         if(Alaska.getContactCache().hasError) {
            // get current time
            long millis = System.currentTimeMillis();
            // Posts only when the last delay has passed or nothing is queued, so repeated
            // evaluations do not stack several posts on the handler.
            if(this.scheduler.lastRunMillis + this.scheduler.delayMillis < millis || !this.scheduler.pending) {

               // The first round uses 100 ms and each later one doubles: 200, 400, 800 ms and on
               // until the cap.
               if(this.scheduler.backingOff) {
                  // multiply delay and limit to 6hrs
                  this.scheduler.delayMillis =  Math.min(2L * this.scheduler.delayMillis, 21600000L);
               } else {
                  this.scheduler.delayMillis = 100L;
               }

               Alaska.getInstance().disconnectService();

               // schedule the next poll after the current delay
               this.scheduler.lastRunMillis = millis;
               this.scheduler.pending = true;
               this.scheduler.handler.postDelayed(this.scheduler.pollRunnable, this.scheduler.delayMillis);
            }

            // Set after every error round, so the next round doubles the delay instead of
            // restarting at 100 ms.
            this.scheduler.backingOff = true;
         } else {
            this.scheduler.reset();
         }
      }

   }
}
