/*
 * Observer that relays a change in a DerivedList's cached values to that list's own observers by
 * calling its fireChange.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.Observer;

final class DerivedListListener implements Observer {
   final DerivedList owner;

   DerivedListListener(DerivedList owner) {
      this.owner = owner;
   }

   @Override
   public final void onChange() {
      this.owner.fireChange();
   }
}
