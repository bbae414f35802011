package com.IXTENO.nativeservice;

/**
 * ManagedConnection reports DISCONNECTED while no connection is attached.
 */
public enum ConnectionState2 {
   CONNECTING,
   CONNECTED,
   DISCONNECTED,
   FAILED;
}
