package com.briroto.android.core;

/**
 * Receives fixes and state changes from a GLocationProvider.
 */
public interface GLocationListener
{
    void locationChanged(GLocation location);

    void stateChanged(int state);
}
