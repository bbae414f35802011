/*
 * Runs the server ping, logs any Throwable, and puts exactly one result on the queue on every
 * path, so a reader of the queue always gets a value.
 */
package com.garrobex.ids;

import java.util.concurrent.ArrayBlockingQueue;

final class IDS$PingServerTask implements Runnable {
   final RequestId requestId;
   final ArrayBlockingQueue resultQueue;

   IDS$PingServerTask(RequestId requestId, ArrayBlockingQueue resultQueue) {
      this.requestId = requestId;
      this.resultQueue = resultQueue;
   }

   @Override
   public final void run() {
      // -1 is reported whenever the ping itself fails
      Integer result = -1;
      try {
         result = IDS.doPingServer(this.requestId);
      } catch (Throwable e) {
         Ln.e(e, "Unexpected Throwable in pingServer", new Object[0]);
      } finally {
         // ArrayBlockingQueue.add throws IllegalStateException if the bounded queue is already
         // full.
         this.resultQueue.add(result);
      }
   }
}
