/*
 * DerivedValue whose compute step delegates to the owning DerivedList's computeValues, so the
 * cache holds the subclass's list.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.DerivedValue;

final class DerivedListValue extends DerivedValue {
   final DerivedList owner;

   DerivedListValue(DerivedList owner) {
      this.owner = owner;
   }

   @Override
   public final Object compute() {
      return this.owner.computeValues();
   }
}
