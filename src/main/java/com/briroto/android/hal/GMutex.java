package com.briroto.android.hal;

/**
 * A lock that one thread holds between block() and unblock().
 */
public interface GMutex
{
    void block();

    void unblock();
}
