/*
 * Callbacks reporting either an Account received, or an Account with its failure.
 */
package com.IXTENO.account;

import android.accounts.Account;

public interface AccountListener {
    void onAccountFailed(Account account, Throwable error);

    void onAccountReceived(Account account);
}
