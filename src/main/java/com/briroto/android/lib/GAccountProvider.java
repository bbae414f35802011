package com.briroto.android.lib;

/**
 * Gets the library's account from another app on the device that has one.
 */
public interface GAccountProvider
{
    void setAccountListener(GAccountImportListener accountImportListener);

    /**
     * Asks the other apps for their account for the requested URI; the listener hears the outcome.
     * @return False when a request is in flight already or could not be sent.
     */
    boolean create(String requestedUri);

    /**
     * Drops the request in flight; the listener hears nothing more.
     */
    void cancel();
}
