package com.briroto.android.hal;

/**
 * Told of the Wi-Fi networks that the device sees.
 */
public interface GWifiListener
{
}
