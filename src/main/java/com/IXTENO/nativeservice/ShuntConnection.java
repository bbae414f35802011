/*
 * Declares a message channel: listeners subscribe to incoming messages, send hands over outgoing
 * ones, and getState reports the connection state.
 */
package com.IXTENO.nativeservice;

public interface ShuntConnection {
   void addListener(ShuntListener listener);

   ShuntConnectionState getState();

   void removeListener(ShuntListener listener);

   void send(ShuntMessage message);
}
