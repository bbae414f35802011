/*
 * Finds the one-to-one conversation whose participant's resolved contact profile yields targetId
 * through MessageTextFormatter.firstEntry. It sets the callback to that Conversation, or to null
 * when the scan finds none. A false return leaves the callback untouched, while every callback set
 * is followed by a true return.
 */
package com.IXTENO.conversation;

import com.IXTENO.Alaska;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.async.LoadableList;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.Conversation;
import com.IXTENO.util.TriState;
import com.google.common.util.concurrent.SettableFuture;

import java.util.List;

final class ContactMatchLookup extends AutoMonitor {
   final String targetId;
   final SettableFuture callback;

   ContactMatchLookup(String targetId, SettableFuture callback) {
      this.targetId = targetId;
      this.callback = callback;
   }

   @Override
   public final boolean launchInAppUpgrade() {
      LoadableList conversations = Alaska.getMessageModel().getConversations();
      if(conversations.isLoaded()) {
         return false;
      } else {
         // The list is fetched again from conversations on each step rather than held in a local.
         for(int i = 0; i < ((List)conversations.getValue()).size(); ++i) {
            Conversation conversation = (Conversation)((List)conversations.getValue()).get(i);
            if(!conversation.isConference && !conversation.isChannel) {
               List<String> participants = conversation.participants;
               if(participants != null && participants.size() == 1) {
                  ContactProfile contact = Alaska.getMessageModel().getUser(participants.get(0));
                  // The contact is not resolved yet; try again on the next change.
                  if(contact.state == TriState.MAYBE) {
                     // A single unresolved contact stops the whole scan, even if a later
                     // conversation would match.
                     return false;
                  }

                  // Profiles in any other state are passed over and the scan moves on.
                  if(contact.state == TriState.YES && MessageTextFormatter.firstEntry(contact).equals(this.targetId)) {
                     this.callback.set(conversation);
                     return true;
                  }
               }
            }
         }

         // Reached only when every one-to-one conversation had a resolved contact and none
         // matched.
         this.callback.set((Object)null);
         return true;
      }
   }
}
