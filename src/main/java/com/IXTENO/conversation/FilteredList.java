/*
 * DerivedList that keeps, in source order, the items of a source list for which matches returns
 * true.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class FilteredList<T> extends DerivedList<T> {
   private final Value<List<T>> source;

   public FilteredList(Value<List<T>> source) {
      this.source = source;
   }

   protected abstract boolean matches(T item);

   @Override
   public final List<T> computeValues() {
      List<T> items = this.source.getValue();
      // Builds a new list on each recompute; duplicates that match are all kept. For example,
      // source [1, 2, 3, 4] with matches accepting even numbers gives [2, 4], and an empty source
      // gives an empty list.
      ArrayList<T> outValue = new ArrayList<>();
      Iterator<T> iterator = items.iterator();

      while(iterator.hasNext()) {
         T item = iterator.next();
         if(this.matches(item)) {
            outValue.add(item);
         }
      }

      return outValue;
   }
}
