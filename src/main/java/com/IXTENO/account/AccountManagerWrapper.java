package com.IXTENO.account;

import android.accounts.AccountManager;
import android.content.Context;

import com.IXTENO.AppLog;

public final class AccountManagerWrapper {
    public final AccountManager accountManager;

    /**
     * Logs the context it was handed, then obtains the platform AccountManager for that context.
     */
    public AccountManagerWrapper(Context context) {
        AppLog.logDebugMessage("AccountManager.get(" + context + ")");
        this.accountManager = AccountManager.get(context);
    }
}
