package com.briroto.android.hal;

/**
 * The device's activity recognition.
 */
public interface GActivityProvider
{
    /**
     * False when the device has no activity recognition.
     */
    boolean isSupported();

    /**
     * Starts reporting activities to the listener, one detection each interval.
     */
    void registerUpdates(GActivityListener listener, long intervalMillis);

    void removeUpdates(GActivityListener listener);
}
