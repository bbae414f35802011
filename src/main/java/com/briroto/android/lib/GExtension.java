package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;

/**
 * An extension of the library (a partner brand's sharing). It tells its listener when it becomes
 * active or inactive.
 */
public interface GExtension
{
    String getName();

    String getBrand();

    void start(GBriroto briroto, GExtensionListener listener);

    void stop();

    void setActive(boolean active);
}
