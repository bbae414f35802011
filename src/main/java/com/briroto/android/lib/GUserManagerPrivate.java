package com.briroto.android.lib;

import com.briroto.android.api.GUserManager;

/**
 * Writable side of the user manager.
 */
public interface GUserManagerPrivate extends GUserManager
{
    void start(GBrirotoPrivate briroto);

    void stop();

    /**
     * The user of the id, created when missing.
     */
    GUserPrivate findOrCreateUser(String id);
}
