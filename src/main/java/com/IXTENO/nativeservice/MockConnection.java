/*
 * Connection handed out by MockServiceLayer that ignores listeners and drops every message, and
 * that always reports CONNECTED.
 */
package com.IXTENO.nativeservice;

final class MockConnection implements ShuntConnection {
   final MockServiceLayer service;

   MockConnection(MockServiceLayer service) {
      this.service = service;
   }

   @Override
   public final void removeListener(ShuntListener toRemove) {
   }

   @Override
   public final void send(ShuntMessage message) {
   }

   @Override
   public final void addListener(ShuntListener toAdd) {
   }

   @Override
   public final ShuntConnectionState getState() {
      return ShuntConnectionState.CONNECTED;
   }
}
