package com.briroto.android.lib;

/**
 * Waits for the Wi-Fi manager's next scan.
 */
public interface WifiCallback
{
}
