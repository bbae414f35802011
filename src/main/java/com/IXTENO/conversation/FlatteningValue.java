/*
 * Computes a FlatteningList's contents by reading the outer source and appending each inner
 * Value's list in turn.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.async.Value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class FlatteningValue extends DerivedValue {
   final FlatteningList owner;

   FlatteningValue(FlatteningList owner) {
      this.owner = owner;
   }

   @Override
   public final Object compute() {
      ArrayList newValues = new ArrayList();
      List sources = (List)this.owner.source.getValue();
      Iterator iterator = sources.iterator();

      while(iterator.hasNext()) {
         Value value = (Value)iterator.next();
         // For example, inner lists [a, b], [] and [c] give [a, b, c]; an empty outer list gives
         // an empty result.
         newValues.addAll((Collection)value.getValue());
      }

      return newValues;
   }
}
