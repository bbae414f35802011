/*
 * Account authenticator whose account, credential, token, property and feature operations return
 * null, so the account manager gets no result bundle from them. Only the token label returns a
 * value, a fixed string.
 */
package com.IXTENO;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

public final class BbmAccountAuthenticator extends AbstractAccountAuthenticator {

	public BbmAccountAuthenticator(Context context) {
		super(context);
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, 
			String authTokenType, String[] requiredFeatures, Bundle options) {
		// No account is created here and the response callback is never invoked.
		return null;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
		return null;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
		return null;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, 
			Bundle options) {
		return null;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		// The same label is returned for every token type, because authTokenType is ignored.
		return "com.IXTENO.account";
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
		return null;
	}

	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, 
			String authTokenType, Bundle options) {
		return null;
	}
}
