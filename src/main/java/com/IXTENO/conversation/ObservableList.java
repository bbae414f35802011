/*
 * Keeps a private copy of a source list and refreshes it through ObservableListUpdater whenever
 * the source changes. When the new copy differs from the old one, the registered
 * ListChangeListeners receive both lists, and then ordinary observers are fired. Reads register
 * this list with ObserverTracker. getValue returns an unmodifiable view of the current copy.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.Observer;
import com.IXTENO.async.ObserverCancellationException;
import com.IXTENO.async.ObserverTracker;
import com.IXTENO.async.Value;
import com.IXTENO.d.a.list.ObservableBase;
import com.IXTENO.util.WeakSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ObservableList<T> extends ObservableBase implements com.IXTENO.async.ObservableList, Value {
   protected final WeakSet<ListChangeListener<T>> listeners2 = new WeakSet();
   private final Observer sourceListener = new ObservableListUpdater(this);
   Value<List<T>> source;
   /**
    * Replaced with a new list on each update and never changed in place by this code, so a list
    * passed to listeners stays as it was.
    */
   List<T> items;

   @Override
   public final Object getValue() {
      ObserverTracker.registerDependency(this);
      return Collections.unmodifiableList(this.items);
   }

   public ObservableList(Value<List<T>> source) {
      this.source = source;

      try {
         // If reading the source is cancelled here, items stays empty until the first source change
         // arrives.
         this.items = new ArrayList((Collection)source.getValue());
      } catch (ObserverCancellationException ignored) {
         this.items = new ArrayList();
      }

      // The observer is added after the first read, so the initial contents trigger no listener
      // call.
      source.addObserver(this.sourceListener);
   }

   @Override
   public final int size() {
      ObserverTracker.registerDependency(this);
      return this.items.size();
   }

   @Override
   public final T get(int index) {
      ObserverTracker.registerDependency(this);
      return this.items.get(index);
   }

   /**
    * Called by the updater before fireChange, so these listeners see the change first.
    */
   final void notifyListeners(List<T> oldItems, List<T> newItems) {
      // Copy first so listeners may change the set while being notified.
      LinkedList listenerList = new LinkedList();
      Iterator iterator = this.listeners2.iterator();

      while(iterator.hasNext()) {
         ListChangeListener listener = (ListChangeListener)iterator.next();
         listenerList.add(listener);
      }

      iterator = listenerList.iterator();

      while(iterator.hasNext()) {
         ListChangeListener listener = (ListChangeListener)iterator.next();
         // Each listener gets the old and new lists as they are.
         listener.onChanged(oldItems, newItems);
      }

   }

   public final void addListener(ListChangeListener<T> listener) {
      // A null listener is rejected with a NullPointerException.
      com.google.common.base.Preconditions.checkNotNull(listener);
      this.listeners2.add(listener);
   }
}
