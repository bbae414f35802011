package com.briroto.android.lib;

/**
 * Keeps the messages that come with tickets.
 */
public interface GMessagesManager
{
}
