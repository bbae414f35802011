package com.IXTENO.setup;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObservableMonitor;

/**
 * Observer entry point. While enabled and the contact cache is in error, it disconnects the
 * service and posts pollRunnable. Once the error clears, it resets the backoff.
 */
final class PollTask extends ObservableMonitor {
   final PollScheduler scheduler2;

   PollTask(PollScheduler scheduler1) {
      super((byte) 0);
      this.scheduler2 = scheduler1;
   }

   @Override
   protected final void evaluate() {
      if(this.scheduler2.enabled) {
         if(Alaska.getContactCache().hasError) {
            // get current time
            long millis = System.currentTimeMillis();
            // Skipped only while a poll is pending and its delay has not yet passed.
            if(this.scheduler2.lastRunMillis + this.scheduler2.delayMillis < millis || !this.scheduler2.pending) {

               if(this.scheduler2.backingOff) {
                  // multiply delay and limit to 6hrs
                  this.scheduler2.delayMillis =  Math.min(2L * this.scheduler2.delayMillis, 21600000L);
               } else {
                  // First attempt after a reset waits 100 ms.
                  this.scheduler2.delayMillis = 100L;
               }

               Alaska.getInstance().disconnectService();

               // schedule the next poll after the current delay
               this.scheduler2.lastRunMillis = millis;
               this.scheduler2.pending = true;
               this.scheduler2.handler.postDelayed(this.scheduler2.pollRunnable, this.scheduler2.delayMillis);
            }

            this.scheduler2.backingOff = true;
         } else {
            // With the error gone, the next error starts again at 100 ms.
            this.scheduler2.reset();
         }
      }

   }
}
