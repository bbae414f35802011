package com.IXTENO.conversation;

import com.IXTENO.async.Value;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Matches valuesByKey to the current keys: existing Values are reused, and a new key gets a
 * created Value that is observed.
 */
final class KeysRebuilder implements Runnable {
   final MappedLiveList owner;

   KeysRebuilder(MappedLiveList owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      HashMap valuesByKey = new HashMap();
      List keys = (List)this.owner.keysSource.getValue();
      int size = keys.size();

      for(int i = 0; i < size; ++i) {
         Object key = keys.get(i);
         Value value = valuesByKey.containsKey(key) ? (Value)valuesByKey.get(key) : (Value)this.owner.valuesByKey.get(key);
         if(value == null) {
            value = this.owner.createValue(key);
            value.addObserver(this.owner.invalidationListener);
         } else {
            // Taken out of the old map; a key listed twice reuses the Value already placed in
            // the new map.
            this.owner.valuesByKey.remove(key);
         }

         valuesByKey.put(key, value);
      }

      // Whatever is left belongs to keys that are gone; stop observing it.
      Iterator iterator = this.owner.valuesByKey.values().iterator();

      while(iterator.hasNext()) {
         Value value1 = (Value)iterator.next();
         value1.removeObserver(this.owner.invalidationListener);
      }

      this.owner.valuesByKey = valuesByKey;
      this.owner.keysStale = false;
   }
}
