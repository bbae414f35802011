/*
 * Scans chatsObservable, keeping only this group's chats with a positive timestamp, and looks up
 * the one with the largest timestamp through groupManager.getConversation.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.group.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Provides the group's conversation with the latest timestamp. */
final class LatestMessageProvider extends DerivedValue {
   private final GroupLobbyActivity activity;

   LatestMessageProvider(GroupLobbyActivity activity) {
      this.activity = activity;
   }

   @Override
   protected final Object compute() {
      // When the group has no chats, none are examined and null is returned.
      int chatCount = activity.listCountObservable.getValue();
      if (chatCount > 0) {
         ArrayList<Long> timestamps = new ArrayList();
         // Keyed by timestamp, so when two chats share a timestamp the one later in the list wins.
         HashMap<Long, String> timestampsWithUri = new HashMap();
         List<Conversation> chats = activity.chatsObservable.getValue();

         for(int i = 0; i < chats.size(); ++i) {
            long timestamp = chats.get(i).latestTimestamp;
            // Chats with a zero or negative timestamp are skipped.
            if (chats.get(i).groupUri.equals(activity.groupUri) && timestamp > 0L) {
               timestamps.add(timestamp);
               timestampsWithUri.put(timestamp, chats.get(i).uri);
            }
         }

         // The ascending sort puts the newest last; e.g. 5, 9, 7 sort to 5, 7, 9 and the uri
         // stored for 9 is used.
         Collections.sort(timestamps);
         if (timestamps.size() > 0) {
            String uri = timestampsWithUri.get(timestamps.get(timestamps.size() - 1));
            return activity.groupManager.getConversation(uri);
         }
      }

      return null;
   }

}
