package com.IXTENO.conversation;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.NoOpRequest;
import com.google.b.f.a.l;
import com.google.b.f.a.r;

/**
 * Uses the URI from future, or a new random one when it is empty, passes a NoOpRequest for it with
 * conversationId as user URI to evict, then reports the URI.
 */
final class ConversationOpener implements Runnable {
   final l future;
   final String conversationId;
   final r callback;

   ConversationOpener(l future, String conversationId, r callback) {
      this.future = future;
      this.conversationId = conversationId;
      this.callback = callback;
   }

   @Override
   public final void run() {
      try {
         String uri = (String)this.future.get();
         // No existing conversation: start a new one under a fresh URI.
         if(uri.isEmpty()) {
            Alaska.getInstance();
            Alaska.getEventTracker().trackNewConversation();
            uri = "bbmpim://conversation/" + MessageTextFormatter.randomLetters();
         }

         ((DataStore)Alaska.getMessageModel()).evict(NoOpRequest.create(uri, PartnerPayload.create().setUserUri(this.conversationId)));
         this.callback.a(uri);
      } catch (Exception e) {
         BbmLog.logError(e);
      }

   }
}
