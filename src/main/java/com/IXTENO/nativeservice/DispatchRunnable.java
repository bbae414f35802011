/*
 * Carries one parsed JSON frame from the reader thread to the client's scheduler. There it is
 * wrapped in a ShuntMessage and delivered to the client's listeners.
 */
package com.IXTENO.nativeservice;

import org.json.JSONException;
import org.json.JSONObject;

import com.IXTENO.BbmLog;

final class DispatchRunnable implements Runnable {
   final JSONObject object;
   final ReaderThread reader;

   DispatchRunnable(ReaderThread reader, JSONObject object) {
      this.reader = reader;
      this.object = object;
   }

   @Override
   public final void run() {
      try {
         ShuntMessage message = new ShuntMessage(this.object);
         this.reader.client.listeners.notifyMessage(message);
      } catch (JSONException e) {
         BbmLog.logError(e);
      }

   }
}
