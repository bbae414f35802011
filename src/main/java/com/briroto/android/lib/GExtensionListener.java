package com.briroto.android.lib;

/**
 * Told when an extension becomes active or inactive.
 */
public interface GExtensionListener
{
    void activated(GExtension sender);

    void deactivated(GExtension sender);
}
