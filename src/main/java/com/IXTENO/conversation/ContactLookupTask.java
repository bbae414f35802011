/*
 * Answers a future with the URI of the one-to-one conversation whose single participant equals the
 * given contact name, or with an empty string when no conversation matches. The task observes a
 * LoadableList of conversations and is kept alive meanwhile by the static waiting set. On a change
 * where isLoaded() returns false, it stops observing, leaves the set, and scans the list unless
 * the future is already done.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.LoadableList;
import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.model.Conversation;
import com.google.common.util.concurrent.SettableFuture;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class ContactLookupTask implements Observer {
   /**
    * Holds the lookups that wait for the conversations until they answer: the store keeps its lists
    * only softly, so a lookup held by nothing else would be collected with the list and never answer.
    */
   static final Set<ContactLookupTask> waiting = new HashSet<>();
   final LoadableList conversations;
   final SettableFuture future;
   final String contactName;

   ContactLookupTask(LoadableList conversations, SettableFuture future, String contactName) {
      this.conversations = conversations;
      this.future = future;
      this.contactName = contactName;
   }

   @Override
   public final void onChange() {
      try {
         if(!this.conversations.isLoaded()) {
            // Detaching before the scan means this task runs at most once per registration,
            // whatever the outcome.
            this.conversations.removeObserver(this);
            waiting.remove(this);
            // The future may already hold a value, in which case the scan is skipped.
            if(!this.future.isDone()) {
               List conversationList = (List)this.conversations.getValue();
               Iterator iterator = conversationList.iterator();

               while(iterator.hasNext()) {
                  Conversation conversation = (Conversation)iterator.next();
                  // Conferences and channels are skipped, so only one-to-one chats can match.
                  if(!conversation.isConference && !conversation.isChannel) {
                     List<String> participants = conversation.participants;
                     // For example, participants ["alice"] with contactName "alice" match, while
                     // ["alice", "bob"] do not.
                     if(participants != null && participants.size() == 1 && participants.get(0).equals(this.contactName)) {
                        this.future.set(conversation.conversationUri);
                        return;
                     }
                  }
               }

               // An empty string means no match; the openers in this package start a new
               // conversation when the URI they read is empty.
               this.future.set("");
            }
         }

      } catch (ObserverCancellationException ignored) {
      }
   }
}
