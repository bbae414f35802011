/*
 * Runs when a poll posted on PollScheduler's handler comes due and repeats PollTask's check. While
 * polling is enabled and the contact cache reports an error, it disconnects the service and posts
 * itself again, doubling the delay each round up to 21600000 ms.
 */
package com.IXTENO.setup;

import com.IXTENO.Alaska;
import com.IXTENO.async.ObserverCancellationException;

final class PollRunnable implements Runnable {
   final PollScheduler scheduler;

   PollRunnable(PollScheduler scheduler) {
      this.scheduler = scheduler;
   }

   @Override
   public final void run() {
      // Cleared first, which lets the !pending test below pass for this run.
      this.scheduler.pending = false;

      try {
         if(this.scheduler.enabled) {
            if(Alaska.getContactCache().hasError) {
               long millis = System.currentTimeMillis();
               if(this.scheduler.lastRunMillis + this.scheduler.delayMillis < millis || !this.scheduler.pending) {
                  if(this.scheduler.backingOff) {
                     this.scheduler.delayMillis = Math.min(this.scheduler.delayMillis * 2L, 21600000L);
                  } else {
                     this.scheduler.delayMillis = 100L;
                  }

                  Alaska.getInstance().disconnectService();
                  this.scheduler.lastRunMillis = millis;
                  this.scheduler.pending = true;
                  this.scheduler.handler.postDelayed(this.scheduler.pollRunnable, this.scheduler.delayMillis);
               }

               this.scheduler.backingOff = true;
            } else {
               this.scheduler.reset();
            }
         }
      } catch (ObserverCancellationException ignored) {
      }

   }
}
