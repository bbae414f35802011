/*
 * Observer that passes a change in a FlatteningList's cache on to that list's observers through
 * fireChange.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.Observer;

final class FlatteningListener implements Observer {
   final FlatteningList owner;

   FlatteningListener(FlatteningList owner) {
      this.owner = owner;
   }

   @Override
   public final void onChange() {
      this.owner.fireChange();
   }
}
