/*
 * Opens a chat with a user identified by a PIN: it waits for a URI and generates one when that URI
 * is null or empty. It builds a partner payload, adds expiryMillis only when non-zero, and passes
 * a start-chat request to the store. The callback then gets the URI, or the exception if any step
 * fails.
 */
package com.IXTENO.conversation;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

final class TimedConversationOpener implements Runnable {
   final ListenableFuture future;
   final String userId;
   final long expiryMillis;
   final SettableFuture callback;

   TimedConversationOpener(ListenableFuture future, String userId, long expiryMillis, SettableFuture callback) {
      this.future = future;
      this.userId = userId;
      this.expiryMillis = expiryMillis;
      this.callback = callback;
   }

   @Override
   public final void run() {
      try {
         String uri = (String)this.future.get();
         // TextUtils.isEmpty treats null as empty too, so a null URI also gets a fresh one.
         if(TextUtils.isEmpty(uri)) {
            Alaska.getInstance();
            Alaska.getEventTracker().incrementSessionCount();
            uri = "bbmpim://conversation/" + MessageTextFormatter.randomLetters();
         }

         PartnerPayload payload = PartnerPayload.create().setPin(this.userId);
         // Zero means no value is attached to the payload.
         if(this.expiryMillis != 0L) {
            payload.setRegId(this.expiryMillis);
         }

         ((DataStore)Alaska.getMessageModel()).evict(NoOpRequest.startChat(uri, payload));
         this.callback.set(uri);
      } catch (Exception e) {
         BbmLog.logError(e);
         // Failures reach the callback as well as the log, so waiters are not left pending.
         this.callback.setException(e);
      }

   }
}
