/*
 * Starts a channel chat: it waits for a conversation URI from a future and replaces an empty one
 * with a randomly suffixed URI. It sends a StartChannelChatCommand with conversationId as the
 * channel uid, then completes the callback with that URI.
 */
package com.IXTENO.conversation;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.StartChannelChatCommand;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class ConversationStarter implements Runnable {
   final ListenableFuture future;
   final String conversationId;
   final SettableFuture callback;

   public ConversationStarter(ListenableFuture future, String conversationId, SettableFuture callback) {
      this.future = future;
      this.conversationId = conversationId;
      this.callback = callback;
   }

   @Override
   public final void run() {
      try {
         // Blocks until the future completes.
         String uri = (String)this.future.get();
         // Unlike the user-chat openers, this path does not increment the session count before
         // generating a URI.
         if(uri.isEmpty()) {
            uri = "bbmpim://conversation/" + MessageTextFormatter.randomLetters();
         }

         BbmdsModel model = Alaska.getMessageModel();
         String channelUid = this.conversationId;
         ((DataStore)model).evict(new StartChannelChatCommand(uri, channelUid));
         // The callback gets the same URI that was sent in the command.
         this.callback.set(uri);
      } catch (Exception e) {
         BbmLog.logError(e);
      }

   }
}
