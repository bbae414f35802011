/*
 * Turns off four manifest broadcast receivers in one step, so the time zone, network change,
 * connectivity and boot broadcasts no longer start them. Each receiver is addressed as a
 * ComponentName and switched to the disabled state through PackageManager. The DONT_KILL_APP flag
 * keeps the running process alive while the change is applied.
 */
package com.IXTENO.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.IXTENO.BbmLog;

/**
 * Disables Receivers
 */
public final class ReceiverDisabler {

	/**
	 * All four receivers end up disabled. PackageManager keeps this setting across restarts until
	 * something explicitly re-enables each component.
	 */
	public static void disableReceivers(Context context) {
		ComponentName timeZoneChangeComponent = new ComponentName(context, LocationTimeZoneChangedReceiver.class);
		ComponentName networkChangeComponent = new ComponentName(context, NetworkChangeMonitor.class);
		ComponentName connectivityChangeComponent = new ComponentName(context, ConnectivityChangeReceiver.class);
		ComponentName bootCompletedComponent = new ComponentName(context, BootCompletedReceiver.class);
		PackageManager pm = context.getPackageManager();
		BbmLog.logInfoMessage("AppKillingBroadcastReceiver disabling broadcast receivers");
		// DONT_KILL_APP stops the system from killing the app's process, which it may otherwise do
		// when a component's state changes.
		pm.setComponentEnabledSetting(timeZoneChangeComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(networkChangeComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(connectivityChangeComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(bootCompletedComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}
}
