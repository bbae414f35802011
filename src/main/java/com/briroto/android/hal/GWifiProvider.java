package com.briroto.android.hal;

/**
 * Reports the Wi-Fi networks that the device sees to its listener.
 */
public interface GWifiProvider
{
}
