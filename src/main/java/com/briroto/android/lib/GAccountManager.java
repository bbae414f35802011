package com.briroto.android.lib;

/**
 * Makes the library's account on the server and logs it in.
 */
interface GAccountManager
{
    void setAccountListener(GAccountListener listener);

    void start(GBrirotoPrivate briroto);

    void stop();

    /**
     * Asks the server for a new account of the API key.
     * @return False when the request could not be started.
     */
    boolean create(String apiKey);

    /**
     * Asks the server for an access token of the account.
     * @return False when the request could not be started.
     */
    boolean login(String apiKey, String userName, String password);
}
