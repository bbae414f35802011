/*
 * Runs the receiving side of a client socket. It repeatedly reads one length-prefixed frame,
 * decodes it with the client's codec, parses it as JSON and posts a DispatchRunnable to the
 * client's scheduler. Malformed JSON or a non-numeric prefix skips only that frame, while an I/O
 * error ends the loop and posts a ReadFailedRunnable. The client ends the thread by setting
 * stopped and interrupting it.
 */
package com.IXTENO.nativeservice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import com.IXTENO.BbmLog;

final class ReaderThread extends Thread {
   final ShuntClientImpl client;
   /**
    * Checked only between frames, so a read that is blocking goes on until it returns or fails.
    */
   boolean stopped = false;
   private final Socket socket;

   public ReaderThread(ShuntClientImpl client, Socket socket) {
      super("ShuntProtocolConnection ReadingThread");
      this.client = client;
      this.socket = socket;
   }

   // Reads a decimal length prefix ended by '\n', then that many bytes, and decodes them.
   private String readFrame(InputStream in) throws IOException {
      int offset = 0;
      StringBuilder prefix = new StringBuilder(5);
      int length = 0;

      // Example: "42\n" gives 42. A prefix of 0 keeps the loop going with the same prefix, so
      // "0\n12\n" parses "012" as 12. A bare "\n" makes Integer.valueOf throw
      // NumberFormatException, which run catches.
      while(length == 0) {
         int c = in.read();
         if(c == -1) {
            throw new IOException();
         }

         if((char)c == '\n') {
            length = Integer.valueOf(prefix.toString());
            continue;
         }

         // IllegalStateException is not one of the exceptions run catches, so it propagates out of
         // run and ends the thread.
         if(prefix.length() >= 20) {
            throw new IllegalStateException("Size prefix too long: " + prefix.toString());
         }

         prefix.append((char)c);
      }

      // A negative value such as "-5" parses cleanly and is turned into an IOException here, which
      // ends the read loop.
      if(length < 0) {
         throw new IOException("Invalid size prefix: " + prefix.toString());
      }

      BbmLog.logDebugMessage("Expecting %d (%s) bytes...", new Object[]{Integer.valueOf(length), prefix.toString()});
      // Buffers are capped at 8192 bytes, and each read asks only for the bytes still missing, so
      // nothing of the next frame is consumed.
      ByteArrayOutputStream frame = new ByteArrayOutputStream(Math.min(length, 8192));
      byte[] chunk = new byte[Math.min(length, 8192)];

      int count;
      for(; offset < length; offset += count) {
         count = in.read(chunk, 0, Math.min(chunk.length, length - offset));
         // End of stream in the middle of a frame is treated as an I/O error.
         if(count <= 0) {
            throw new IOException();
         }

         frame.write(chunk, 0, count);
      }

      return this.client.codec.decode(frame.toByteArray());
   }

   @Override
   public final void run() {
      try {
         BufferedInputStream stream = new BufferedInputStream(this.socket.getInputStream());

         while(!this.stopped) {
            try {
               JSONObject object = new JSONObject(this.readFrame(stream));
               this.client.handler.execute(new DispatchRunnable(this, object));
            } catch (JSONException e) {
               BbmLog.logWarning(e);
            } catch (NumberFormatException e) {
               BbmLog.logWarning(e);
            }
         }

         stream.close();
      } catch (IOException e) {
         BbmLog.logError(e);
         this.client.handler.execute(new ReadFailedRunnable(this));
      }

   }
}
