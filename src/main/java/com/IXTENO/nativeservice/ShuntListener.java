/*
 * The callback pair a connection uses to report that it has connected and to deliver each incoming
 * message.
 */
package com.IXTENO.nativeservice;

public interface ShuntListener {
   void onConnected();

   void onMessage(ShuntMessage message);
}
