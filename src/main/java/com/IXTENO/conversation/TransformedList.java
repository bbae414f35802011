/*
 * DerivedList whose items are the transform of each source item, keeping the same order and size.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TransformedList<Input, Output> extends DerivedList<Output> {
   Value<List<Input>> source;

   public abstract Output transform(Input input);

   public TransformedList(Value<List<Input>> src) {
      this.source = src;
   }

   @Override
   public final List<Output> computeValues() {
      // A new list is built on every recompute. For example, source [1, 2, 3] with transform x * 2
      // gives [2, 4, 6].
      List<Output> transformedList = new ArrayList<>();
      Iterator<Input> iterator = this.source.getValue().iterator();

      while(iterator.hasNext()) {
         Input inputItem = iterator.next();
         transformedList.add(this.transform(inputItem));
      }

      return transformedList;
   }
}
