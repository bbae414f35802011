package com.briroto.android.lib;

/**
 * Unlinks accounts of other services from the library's account.
 */
interface GLinkedAccountsManagerPrivate
{
    /**
     * Asks the server to unlink the account.
     */
    void unlink(GLinkedAccountPrivate linkedAccount);

    /**
     * The server unlinked the account; updated carries the new state.
     */
    void unlinkComplete(GLinkedAccountPrivate linkedAccount, GLinkedAccountPrivate updated);

    /**
     * The request about the account failed; updated carries the state and the error.
     */
    void linkFailed(GLinkedAccountPrivate linkedAccount, GLinkedAccountPrivate updated);
}
