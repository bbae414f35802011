/*
 * On each broadcast, checks that the listener delegate reports AUTHORIZED. If it does not, the
 * code disables the app's receivers and kills its own process. For a boot-completed action it only
 * logs a warning.
 */
package com.IXTENO.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.AuthStatus;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		BbmLog.logLifecycle("onReceive", BootCompletedReceiver.class);

		// If the user is no longer authorized, disable the receivers and kill
		// ourselves.
		if (Alaska.getInstance().getListenerDelegate() != AuthStatus.AUTHORIZED) {

			BbmLog.logInfoMessage("No credential, self death.");

			// This comes before killProcess because killing the process's own pid ends it, so no
			// step after that call runs.
			ReceiverDisabler.disableReceivers(context);

			Process.killProcess(Process.myPid());
		}

		String action = intent.getAction();
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			BbmLog.logWarningMessage("Auto start the BBM service");
		}

	}
}
