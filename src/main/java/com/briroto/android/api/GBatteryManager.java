package com.briroto.android.api;

/**
 * Watches the battery; its sink fires when the battery state changes.
 */
public interface GBatteryManager extends GEventSink
{
    /**
     * False when the battery is low enough that sharing is limited.
     */
    boolean isBatteryOk();
}
