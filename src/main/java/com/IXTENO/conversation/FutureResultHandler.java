/*
 * Turns a future Conversation into a URI string for the callback. The callback gets the
 * conversation's URI when the result is non-null. It gets an empty string when the result is null
 * or when waiting is interrupted or the future failed; in those failure cases the error is logged
 * first.
 */
package com.IXTENO.conversation;

import com.IXTENO.BbmLog;
import com.IXTENO.model.Conversation;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ExecutionException;

final class FutureResultHandler implements Runnable {
   final ListenableFuture future;
   final SettableFuture callback;

   FutureResultHandler(ListenableFuture future, SettableFuture callback) {
      this.future = future;
      this.callback = callback;
   }

   @Override
   public final void run() {
      try {
         // Blocks until the future completes.
         Conversation conversation = (Conversation)this.future.get();
         if(conversation != null) {
            this.callback.set(conversation.conversationUri);
            return;
         }
      } catch (InterruptedException e) {
         BbmLog.logError(e);
      } catch (ExecutionException e) {
         BbmLog.logError(e);
      }

      // Reached for a null conversation and after either caught exception.
      this.callback.set("");
   }
}
