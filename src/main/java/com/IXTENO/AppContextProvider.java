/*
 * Exposes setup and connection status, the application context, auth status and the setup manager
 * to callers.
 */
package com.IXTENO;

import android.content.Context;

import com.IXTENO.nativeservice.AuthStatus;
import com.IXTENO.setup.SetupManager;

public interface AppContextProvider {
	boolean hasFailedConnection();
	boolean isSetupComplete();
	Context getApplicationContext();
	AuthStatus getListenerDelegate();
	SetupManager getSetupManager();
}
