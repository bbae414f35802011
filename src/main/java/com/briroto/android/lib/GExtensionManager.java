/*
 * Declares the operations on a set of extensions: listing, adding, enabling each one, and
 * starting, stopping, activating and branding the set.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GArray;

/**
 * Keeps the library's extensions.
 */
public interface GExtensionManager
{
    GArray<GExtension> getExtensions();

    void add(GExtension extension);

    void enable(GExtension extension, boolean enable);

    void start(GBriroto briroto);

    void stop();

    void setActive(boolean active);

    void setBrand(String brand);
}
