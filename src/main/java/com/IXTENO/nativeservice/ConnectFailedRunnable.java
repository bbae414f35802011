/*
 * Sets the client to DISCONNECTED after a failed socket connect, and runs on the client's
 * scheduler, not on the connect thread.
 */
package com.IXTENO.nativeservice;

final class ConnectFailedRunnable implements Runnable {
   final ConnectTask task;

   ConnectFailedRunnable(ConnectTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      this.task.client.state.set(ShuntConnectionState.DISCONNECTED);
   }
}
