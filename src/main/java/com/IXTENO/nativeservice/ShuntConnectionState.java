/*
 * The four states a connection reports. ManagedConnection falls back to DISCONNECTED when nothing
 * is attached.
 */
package com.IXTENO.nativeservice;

public enum ShuntConnectionState {
   CONNECTING,
   CONNECTED,
   DISCONNECTED,
   FAILED;
}
