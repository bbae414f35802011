/*
 * Rebuilds a MappedLiveList's values by reading each key's Value in key order, bringing the keys
 * map up to date first when needed.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.ObserverTracker;
import com.IXTENO.async.Value;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ValuesRebuilder implements Runnable {
   final MappedLiveList owner;

   ValuesRebuilder(MappedLiveList owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      MappedLiveList owner = this.owner;
      // Keys are rebuilt first so that every key in keysSource has a Value in valuesByKey; the
      // lookup in the loop depends on this.
      if(owner.keysStale) {
         ObserverTracker.untracked(owner.keysRebuilder);
      }

      Map valuesByKey = this.owner.valuesByKey;
      ArrayList values = new ArrayList();
      List keys = (List)this.owner.keysSource.getValue();
      int size = keys.size();
      values.ensureCapacity(size);

      for(int i = 0; i < size; ++i) {
         // Keys listed twice share one Value, so its result appears at each position.
         values.add(((Value)valuesByKey.get(keys.get(i))).getValue());
      }

      this.owner.values = values;
      // Until the next invalidate, getValue returns this list without rebuilding.
      this.owner.valuesStale = false;
   }
}
