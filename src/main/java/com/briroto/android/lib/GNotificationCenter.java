package com.briroto.android.lib;

/**
 * Shows the library's notifications.
 */
public interface GNotificationCenter
{
}
