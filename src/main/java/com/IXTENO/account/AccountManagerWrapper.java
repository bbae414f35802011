/*
 * Fetches the platform AccountManager for the given Context once, at construction, logs the call
 * with that Context and exposes the result as a final field.
 */
package com.IXTENO.account;

import android.accounts.AccountManager;
import android.content.Context;

import com.IXTENO.BbmLog;

public final class AccountManagerWrapper {
    public final AccountManager accountManager;

    public AccountManagerWrapper(Context context) {
        BbmLog.logDebugMessage("AccountManager.get(" + context + ")");
        this.accountManager = AccountManager.get(context);
    }
}
