package com.briroto.android.lib;

import com.briroto.android.api.GUserManager;
import com.briroto.android.core.GDrawable;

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

    /**
     * The own user's id, the user name of the library's account.
     * @param created True when the account was just made on the server.
     */
    void setSelfUserId(String id, boolean created);

    /**
     * Sends the own user's nickname to the server, and uploads the avatar when one is given.
     * @param source What caused the change, e.g. "launch".
     */
    void modifyUser(GUserPrivate user, GDrawable avatar, String source);
}
