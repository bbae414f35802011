package com.briroto.android.lib;

import com.briroto.android.api.GConfig;
import com.briroto.android.core.GPrimitive;

/**
 * Writable side of the library's settings.
 */
public interface GConfigPrivate extends GConfig
{
    /**
     * The directions service's settings: "src" 1 for the library's own service, 3 for the
     * service at "url".
     */
    GPrimitive getDirectionsProvider();

    /**
     * 2 keeps the ETA of the live tickets up to date.
     */
    int getEtaMode();

    void setEtaMode(int mode);

    /**
     * How often (milliseconds) the locations of the viewed users are fetched.
     */
    long getGetRate();

    void saveCurrentAccount(String userName, String password);

    /**
     * The user name of the saved account, or null.
     */
    String getCurrentAccount();

    /**
     * @param expiration When the token expires (milliseconds; 0 for never).
     */
    void saveAccessToken(String accessToken, long expiration);

    /**
     * The saved token while it has not expired, else null.
     */
    String getAccessToken();

    void forgetAccessToken();
}
