/*
 * Listener that a ManagedConnection registers on whichever connection it currently wraps, relaying
 * each message and connect event to the ManagedConnection's own listeners.
 */
package com.IXTENO.nativeservice;

final class ConnectionForwarder implements ShuntListener {
   final ManagedConnection owner;

   ConnectionForwarder(ManagedConnection owner) {
      this.owner = owner;
   }

   @Override
   public final void onMessage(ShuntMessage message) {
      this.owner.listeners.notifyMessage(message);
   }

   @Override
   public final void onConnected() {
      this.owner.listeners.notifyConnected();
   }
}
