/*
 * Bound service that creates one shared BbmAccountAuthenticator under a static lock on first
 * onCreate and returns its binder to each client that binds.
 */
package com.IXTENO;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BBMAccountService extends Service {

	private static final Object lock = new Object();

	private static BbmAccountAuthenticator accountService = null;

	@Override
	public void onCreate() {
		super.onCreate();
		synchronized (lock) {
			if (accountService == null) {
				accountService = new BbmAccountAuthenticator(getApplicationContext());
			}
		}

	}

	@Override
	public IBinder onBind(final Intent intent) {
		return accountService.getIBinder();
	}

}
