/*
 * Base for observable lists whose contents come from computeValues. The result is cached in a
 * DerivedListValue, which calls back into computeValues. DerivedListListener turns each change of
 * that cache into fireChange on this list. Every read first registers this list with
 * ObserverTracker and then validates the cache.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverTracker;
import com.IXTENO.async.Value;
import com.IXTENO.d.a.list.ObservableBase;

import java.util.List;

public abstract class DerivedList<Output> extends ObservableBase implements com.IXTENO.async.ObservableList<Output>, Value<List<Output>> {
   /**
    * The cache holding the last computeValues result; it is recomputed when validated after an
    * invalidation.
    */
   public DerivedValue<List<Output>> valuesCache = new DerivedListValue(this);
   private final Observer refreshListener = new DerivedListListener(this);

   protected abstract List<Output> computeValues();

   @Override
   public final List<Output> getValue() {
      return this.getValues();
   }

   public DerivedList() {
      this.valuesCache.eager = true;
      // Without this observer, cache changes would not reach observers of the list itself.
      this.valuesCache.addObserver(this.refreshListener);
   }

   public final void refresh() {
      // Marks the cache invalid so that the next read recomputes the list and observers are told
      // of the change.
      this.valuesCache.invalidate();
   }

   @Override
   public final int size() {
      ObserverTracker.registerDependency(this);
      return this.valuesCache.validate().size();
   }

   @Override
   public final Output get(int index) {
      ObserverTracker.registerDependency(this);
      return this.valuesCache.validate().get(index);
   }

   public final List<Output> getValues() {
      // Registering the dependency first lets an observing computation re-run when this list
      // changes.
      ObserverTracker.registerDependency(this);
      return this.valuesCache.validate();
   }

   public final void unlisten() {
      // Removes the listener before disposing, so later cache activity no longer fires changes on
      // this list.
      this.valuesCache.removeObserver(this.refreshListener);
      this.valuesCache.dispose();
   }
}
