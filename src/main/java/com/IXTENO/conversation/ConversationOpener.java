/*
 * Opens a chat with a user: it waits for a conversation URI from a future and makes a fresh one
 * when that URI is empty. It then hands the store a start-chat request naming conversationId as
 * the partner's user URI. The callback gets the URI used, or the exception if any step fails.
 */
package com.IXTENO.conversation;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

final class ConversationOpener implements Runnable {
   final ListenableFuture future;
   final String conversationId;
   final SettableFuture callback;

   ConversationOpener(ListenableFuture future, String conversationId, SettableFuture callback) {
      this.future = future;
      this.conversationId = conversationId;
      this.callback = callback;
   }

   @Override
   public final void run() {
      try {
         // get() blocks until the future completes, so run must execute where blocking is
         // acceptable.
         String uri = (String)this.future.get();
         // No existing conversation: start a new one under a fresh URI.
         if(uri.isEmpty()) {
            Alaska.getInstance();
            Alaska.getEventTracker().incrementSessionCount();
            uri = "bbmpim://conversation/" + MessageTextFormatter.randomLetters();
         }

         ((DataStore)Alaska.getMessageModel()).evict(NoOpRequest.startChat(uri, PartnerPayload.create().setUserUri(this.conversationId)));
         // The callback completes only after the request has been passed to the store.
         this.callback.set(uri);
      } catch (Exception e) {
         BbmLog.logError(e);
         this.callback.setException(e);
      }

   }
}
