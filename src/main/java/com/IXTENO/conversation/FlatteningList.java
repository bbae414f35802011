/*
 * Observable list holding the concatenation, in order, of the lists held by each Value in a source
 * list of Values. FlatteningValue computes the concatenation into a cached DerivedValue, and
 * FlatteningListener turns cache changes into fireChange. Each read registers this list as a
 * dependency before validating the cache.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverTracker;
import com.IXTENO.async.Value;
import com.IXTENO.d.a.list.ObservableBase;

import java.util.Collections;
import java.util.List;

public final class FlatteningList<T> extends ObservableBase implements com.IXTENO.async.ObservableList, Value {
   DerivedValue<List<T>> valuesCache = new FlatteningValue(this);
   private final Observer changeListener = new FlatteningListener(this);
   final Value<List<Value<List<T>>>> source;

   @Override
   public final Object getValue() {
      ObserverTracker.registerDependency(this);
      // The unmodifiable view keeps callers from altering the cached list directly.
      return Collections.unmodifiableList(this.valuesCache.validate());
   }

   public FlatteningList(Value<List<Value<List<T>>>> source) {
      this.source = source;
      // Subscribing the listener in the constructor lets cache invalidations propagate from the
      // first read onward.
      this.valuesCache.addObserver(this.changeListener);
   }

   @Override
   public final int size() {
      ObserverTracker.registerDependency(this);
      return this.valuesCache.validate().size();
   }

   @Override
   public final T get(int index) {
      ObserverTracker.registerDependency(this);
      return this.valuesCache.validate().get(index);
   }
}
