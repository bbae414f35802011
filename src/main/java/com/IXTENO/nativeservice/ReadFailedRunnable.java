/*
 * Sets the client to DISCONNECTED after the reader thread hits an I/O error, and runs on the
 * client's scheduler rather than the reader thread.
 */
package com.IXTENO.nativeservice;

final class ReadFailedRunnable implements Runnable {
   final ReaderThread reader;

   ReadFailedRunnable(ReaderThread reader) {
      this.reader = reader;
   }

   @Override
   public final void run() {
      this.reader.client.state.set(ShuntConnectionState.DISCONNECTED);
   }
}
