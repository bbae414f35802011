package com.briroto.android.lib;

import com.briroto.android.api.GServerError;
import com.briroto.android.core.GPrimitive;

/**
 * Told how the account manager's requests went.
 */
interface GAccountListener
{
    void accountCreated(String userName, String password);

    /**
     * The server asked for the creation to be tried again, with the details it gave.
     */
    void retryAccountCreate(GPrimitive primitive);

    /**
     * @param expiration When the token expires (server time, milliseconds; 0 for never).
     */
    void loggedIn(String accessToken, long expiration);

    /**
     * @param type The library's event for the failure (4 when the account could not be made).
     */
    void failedToCreate(boolean loginFailed, int type, GServerError err);

    /**
     * @param type The library's event for the failure (32 when the login failed).
     */
    void failedToLogin(int type, GServerError err);
}
