/*
 * Thread that writes outgoing messages for a ShuntClientImpl over its socket. Once it has the
 * output stream it posts ConnectedNotifier to the client's handler, then takes messages from the
 * client's outbound queue, serializes each to JSON and writes it as one length-prefixed frame. The
 * loop ends when stopRequested is seen between messages or when the blocking take is interrupted.
 * The stream is then closed and DisconnectedNotifier is posted, which also happens after an
 * IOException.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.BbmLog;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

final class ShuntWritingThread extends Thread {
   /**
    * Checked only between messages, so a thread blocked in take needs an interrupt to exit.
    */
   boolean stopRequested;
   private final Socket socket;
   final ShuntClientImpl service;

   public ShuntWritingThread(ShuntClientImpl service, Socket socket) {
      super("ShuntProtocolConnection WritingThread");
      this.stopRequested = false;
      this.service = service;
      this.socket = socket;
   }

   @Override
   public final void run() {
      try {
         OutputStream outputStream = this.socket.getOutputStream();
         // Posts the state change to the client's handler instead of setting it here, so the
         // change runs on that handler's thread.
         this.service.handler.post(new ConnectedNotifier(this));

         while(!this.stopRequested) {
            try {
               ShuntMessage msg = this.service.outbound.take();
               String msgJson = msg.toJson().toString();
               Preconditions.checkNotNull(msgJson.indexOf("\n") == -1);
               // each frame is the payload length in decimal, a newline, then the payload
               byte[] msgBytes = msgJson.getBytes();
               // The length counts bytes in the platform default encoding, not characters. For
               // example, {"a":1} is 7 bytes, giving header "7\n" and a 9-byte frame.
               byte[] msgHeader = (Integer.toString(msgBytes.length) + "\n").getBytes();
               // Copies header and payload into one array so that each frame goes out in a single
               // write.
               byte[] buffer = new byte[msgHeader.length + msgBytes.length];
               System.arraycopy(msgHeader, 0, buffer, 0, msgHeader.length);
               System.arraycopy(msgBytes, 0, buffer, msgHeader.length, msgBytes.length);
               outputStream.write(buffer);
               outputStream.flush();
               this.yield();
            } catch (InterruptedException e) {
               // An interrupt during take leaves the loop normally, so the stream still gets
               // closed.
               break;
            }
         }

         outputStream.close();
      } catch (IOException e) {
         BbmLog.logError(e);
      }

      // Reached after a normal exit and after an IOException alike, so the client ends up
      // DISCONNECTED in both cases.
      this.service.handler.post(new DisconnectedNotifier(this));
   }
}
