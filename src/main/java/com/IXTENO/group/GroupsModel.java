/*
 * Extends the group store with a string key-value map that tells its observers of changes, and
 * with a per-group view of conversations built on the shared conversation list.
 */
package com.IXTENO.group;

import android.text.TextUtils;

import com.IXTENO.nativeservice.ShuntConnection;
import com.IXTENO.conversation.FilteredList;
import com.IXTENO.d.store.ObjectBuffer;
import com.IXTENO.util.ObjectEquality;
import com.IXTENO.util.ObservableMap;

public final class GroupsModel extends GroupStoreBase {
   private final ObservableMap<String, String> cache = new ObservableMap<>();

   public GroupsModel(ShuntConnection connection, ObjectBuffer buffer) {
      super(connection, buffer);
   }

   // An empty value removes the key; observers are told only when something changed.
   public final void setValue(String key, String value) {
      if(!TextUtils.isEmpty(value)) {
         ObservableMap<String, String> values = this.cache;
         // Reads through the map field and writes through getMutableMap, and observers are
         // notified only after the write.
         Object current = values.map.get(key);
         // A new key or a different value is stored; writing the same value again, e.g. "a" over
         // "a", notifies no one.
         if(current == null || !ObjectEquality.areEqual(current, value)) {
            values.getMutableMap().put(key, value);
            values.observers.notifyObservers();
         }
      } else if(this.cache.containsKey(key)) {
         ObservableMap<String, String> values = this.cache;
         values.getMutableMap().remove(key);
         values.observers.notifyObservers();
      }

   }

   public final String getValue(String key) {
      String result;
      if(this.cache.containsKey(key)) {
         result = this.cache.get(key);
      } else {
         // Absent keys read as an empty string.
         result = "";
      }

      return result;
   }

   public final boolean hasValue(String key) {
      boolean result;
      if(this.cache.containsKey(key)) {
         result = !TextUtils.isEmpty(this.cache.get(key));
      } else {
         result = false;
      }

      return result;
   }

   public final FilteredList<Conversation> queryConversations(String groupUri) {
      // Builds a new filter on each call over the one shared conversation list; a null or empty
      // groupUri keeps every conversation.
      return new ConversationFilter(this, super.observeConversations(), groupUri);
   }
}
