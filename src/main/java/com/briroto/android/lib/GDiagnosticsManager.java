package com.briroto.android.lib;

/**
 * Records diagnostic events of the library.
 */
public interface GDiagnosticsManager
{
    void logEvent(String event);
}
