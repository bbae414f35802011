/*
 * Runnable that the writing thread posts to its client's handler once it has the socket output
 * stream; it sets that client's state to CONNECTED.
 */
package com.IXTENO.nativeservice;

final class ConnectedNotifier implements Runnable {
   final ShuntWritingThread writer;

   ConnectedNotifier(ShuntWritingThread writer) {
      this.writer = writer;
   }

   @Override
   public final void run() {
      this.writer.service.state.set(ShuntConnectionState.CONNECTED);
   }
}
