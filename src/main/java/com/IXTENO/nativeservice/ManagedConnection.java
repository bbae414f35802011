/*
 * Gives callers one fixed ShuntConnection over an underlying connection that can be swapped at any
 * time. Messages sent while nothing is attached are queued in order and flushed to the next
 * connection setConnection attaches. Listeners registered here survive swaps, because one
 * forwarder is moved from the old connection to the new one and relays events into this object's
 * registry. getState reads a derived value that each swap invalidates.
 */
package com.IXTENO.nativeservice;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.util.ObjectEquality;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ManagedConnection implements ShuntConnection {
   final ListenerRegistry listeners = new ListenerRegistry();
   /**
    * Absent until setConnection supplies a connection, and the forwarder is registered only on the
    * connection held here.
    */
   Optional<ShuntConnection> connectionHolder;
   /**
    * Holds messages sent while detached, in send order, and is replaced by an empty list when
    * flushed.
    */
   private List<ShuntMessage> pendingMessages;
   private final DerivedValue<ShuntConnectionState> stateValue;
   private final ShuntListener listener;

   public ManagedConnection() {
      this.pendingMessages = new ArrayList();
      this.connectionHolder = Optional.absent();
      this.stateValue = new ConnectionStateValue(this);
      this.listener = new ConnectionForwarder(this);
   }

   @Override
   public final void removeListener(ShuntListener toRemove) {
      this.listeners.removeListener(toRemove);
   }

   @Override
   public final void send(ShuntMessage message) {
      // Once a connection is attached, messages go straight to it whatever its current state.
      if (this.connectionHolder.isPresent()) {
         this.connectionHolder.get().send(message);
      } else {
         // queued until a connection is attached
         this.pendingMessages.add(message);
      }

   }

   @Override
   public final void addListener(ShuntListener toAdd) {
      this.listeners.addListener(toAdd);
   }

   @Override
   public final ShuntConnectionState getState() {
      return this.stateValue.getValue();
   }

   /**
    * Does nothing when the new Optional equals the current one per ObjectEquality, so repeated
    * calls neither re-register the forwarder nor re-notify. Passing absent detaches without
    * flushing, and later sends queue again.
    */
   public final void setConnection(Optional<ShuntConnection> connection) {
      if (!ObjectEquality.areEqual(connection, this.connectionHolder)) {
         Optional<ShuntConnection> previous = this.connectionHolder;
         if (this.connectionHolder.isPresent()) {
            this.connectionHolder.get().removeListener(this.listener);
         }

         this.connectionHolder = connection;
         if (this.connectionHolder.isPresent()) {
            this.connectionHolder.get().addListener(this.listener);
            // The queue is swapped for a fresh list before flushing, so the new connection
            // receives the old messages in their original order and the queue starts out empty.
            List<ShuntMessage> pending = this.pendingMessages;
            this.pendingMessages = new ArrayList();
            Iterator iterator = pending.iterator();

            while(iterator.hasNext()) {
               ShuntMessage message = (ShuntMessage)iterator.next();
               connection.get().send(message);
            }
         }

         this.stateValue.invalidate();
         // Listeners get notifyConnected only when a connection already existed. For example,
         // absent to A gives no call, while A to B or A to absent each give one.
         if (previous.isPresent()) {
            this.listeners.notifyConnected();
         }
      }

   }
}
