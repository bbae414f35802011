/*
 * Computes a ManagedConnection's state: the attached connection's own state, or DISCONNECTED while
 * none is attached. ManagedConnection calls invalidate on it after every connection swap.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.async.DerivedValue;

final class ConnectionStateValue extends DerivedValue<ShuntConnectionState> {
   final ManagedConnection owner;

   ConnectionStateValue(ManagedConnection owner) {
      super();
      this.owner = owner;
   }

   @Override
   protected final ShuntConnectionState compute() {
      return this.owner.connectionHolder.isPresent() ? this.owner.connectionHolder.get().getState() : ShuntConnectionState.DISCONNECTED;
   }
}
