/*
 * Observer on a MappedLiveList's keys source. The first key change after a rebuild sets keysStale
 * and invalidates the values.
 */
package com.IXTENO.conversation;

import com.IXTENO.async.Observer;

final class KeysStaleListener implements Observer {
   final MappedLiveList owner;

   KeysStaleListener(MappedLiveList owner) {
      this.owner = owner;
   }

   @Override
   public final void onChange() {
      MappedLiveList owner = this.owner;
      // Further changes before the next rebuild are ignored because the flag is already set.
      if(!owner.keysStale) {
         owner.keysStale = true;
         owner.invalidate();
      }

   }
}
