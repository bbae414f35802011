package com.IXTENO.conversation;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.model.StartChannelChatCommand;
import com.google.b.f.a.l;
import com.google.b.f.a.r;

/**
 * Sends a StartChannelChatCommand for channel conversationId under the URI from future, or a new
 * random one when it is empty, and reports the URI; unlike the openers it tracks no event.
 */
public final class ConversationStarter implements Runnable {
   final l future;
   final String conversationId;
   final r callback;

   public ConversationStarter(l future, String conversationId, r callback) {
      this.future = future;
      this.conversationId = conversationId;
      this.callback = callback;
   }

   @Override
   public final void run() {
      try {
         String uri = (String)this.future.get();
         if(uri.isEmpty()) {
            uri = "bbmpim://conversation/" + MessageTextFormatter.randomLetters();
         }

         BbmdsModel model = Alaska.getMessageModel();
         String channelUid = this.conversationId;
         ((DataStore)model).evict(new StartChannelChatCommand(uri, channelUid));
         this.callback.a(uri);
      } catch (Exception e) {
         BbmLog.logError(e);
      }

   }
}
