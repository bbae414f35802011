/*
 * Runnable that the writing thread posts to its client's handler when it finishes, setting that
 * client's state to DISCONNECTED.
 */
package com.IXTENO.nativeservice;

final class DisconnectedNotifier implements Runnable {
   final ShuntWritingThread writer;

   DisconnectedNotifier(ShuntWritingThread writer) {
      this.writer = writer;
   }

   @Override
   public final void run() {
      this.writer.service.state.set(ShuntConnectionState.DISCONNECTED);
   }
}
