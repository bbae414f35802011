package com.briroto.android.lib;

import com.briroto.android.api.GServerError;

/**
 * An account of another service linked to the library's account.
 */
interface GLinkedAccountPrivate
{
    /**
     * The service, e.g. "facebook".
     */
    String getType();

    /**
     * 5 unlinked, 6 failed.
     */
    int getState();

    /**
     * Why the last request failed, or null.
     */
    GServerError getError();
}
