package com.briroto.android.lib;

import com.briroto.android.api.GGroup;

import java.util.Enumeration;

/**
 * The groups whose members' locations the library keeps updated.
 */
interface GGroupManagerPrivate
{
    void startTracking(GGroup group);

    void stopTracking(GGroup group);

    Enumeration<GGroup> getTracking();
}
