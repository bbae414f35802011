package com.IXTENO.nativeservice;

/**
 * The states of the service layer's connection to the core that RetryCounter.value holds:
 * DEFAULT before the first report, then CONNECTED, DISCONNECTED or UNKNOWN as the platform
 * reports, and STOPPED once the core has stopped.
 */
public final class ConnectionState {
    public static final int DEFAULT = 0;
    public static final int CONNECTED = 1;
    public static final int DISCONNECTED = 2;
    public static final int UNKNOWN = 3;
    public static final int STOPPED = 4;

    private ConnectionState() {
    }
}
