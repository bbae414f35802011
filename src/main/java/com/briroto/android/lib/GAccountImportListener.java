package com.briroto.android.lib;

/**
 * Told how an account import from another app went.
 */
public interface GAccountImportListener
{
    /**
     * The other app shared its account.
     */
    void accountImported(String userName, String password);

    /**
     * No account came: the other app refused, or none answered in time.
     */
    void importFailed();
}
