/*
 * Observable list of V derived from a list of keys. createValue makes one Value per key,
 * valuesByKey caches those Values, and values holds their current results in key order. A key
 * change reaches invalidate through KeysStaleListener, and a per-key change reaches it through
 * InvalidationForwarder. getValue rebuilds with ValuesRebuilder, which first runs KeysRebuilder if
 * the keys are stale.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverTracker;
import com.IXTENO.async.Value;
import com.IXTENO.d.a.list.ObservableBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MappedLiveList<K, V> extends ObservableBase implements Value {
   final Observer invalidationListener = new InvalidationForwarder(this);
   private final Observer keysListener = new KeysStaleListener(this);
   Map<K, Value<V>> valuesByKey = new HashMap();
   ArrayList<V> values = new ArrayList();
   /**
    * Both flags start true, so the first getValue builds the keys map and the values.
    */
   boolean keysStale = true;
   boolean valuesStale = true;
   private final Runnable valuesRebuilder = new ValuesRebuilder(this);
   final Runnable keysRebuilder = new KeysRebuilder(this);
   final Value<List<K>> keysSource;

   @Override
   public final Object getValue() {
      ObserverTracker.registerDependency(this);
      // Values are rebuilt lazily, outside of dependency tracking.
      if(this.valuesStale) {
         ObserverTracker.untracked(this.valuesRebuilder);
      }

      return this.values;
   }

   public MappedLiveList(Value<List<K>> keysSource) {
      this.keysSource = keysSource;
      this.keysSource.addObserver(this.keysListener);
   }

   final void invalidate() {
      // Fires only on the transition to stale, so a burst of changes gives one notification until
      // the next rebuild.
      if(!this.valuesStale) {
         this.valuesStale = true;
         this.fireChange();
      }

   }

   /**
    * Used for keys that had no Value before; the resulting Value is then observed by
    * invalidationListener.
    */
   protected abstract Value<V> createValue(K key);
}
