/*
 * Observer on each per-key Value of a MappedLiveList; a change in any one of them marks the whole
 * list's values stale.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.Observer;

final class InvalidationForwarder implements Observer {
   final MappedLiveList owner;

   InvalidationForwarder(MappedLiveList owner) {
      this.owner = owner;
   }

   @Override
   public final void onChange() {
      this.owner.invalidate();
   }
}
