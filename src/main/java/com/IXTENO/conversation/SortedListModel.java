/*
 * Derives a sorted copy of a source list each time the values are recomputed. Subclasses define
 * the order through compare, and sorting goes through a ComparatorAdapter built on this model. The
 * source list is left as it is, because its elements are first copied into a new list.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.Value;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SortedListModel<T> extends DerivedList<T> {
   Value<List<T>> source;

   public SortedListModel(Value<List<T>> source) {
      this.source = source;
   }

   @Override
   protected final List<T> computeValues() {
      List<T> values = this.source.getValue();
      List sorted = new ArrayList(values.size());

      for(int i = 0; i < values.size(); ++i) {
         sorted.add(values.get(i));
      }

      // Collections.sort is stable, so items that compare equal keep their source order.
      Collections.sort(sorted, new ComparatorAdapter(this));
      return sorted;
   }

   public abstract int compare(T first, T second);
}
