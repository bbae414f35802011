/*
 * Copies the "showNotification" flag of the core's global upgradeNotification into
 * SetupManager.showErrorFlag on each evaluation.
 */
package com.IXTENO.setup;

import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.async.ObservableMonitor;

import org.json.JSONObject;

final class GlobalUpgradeNotificationMonitor extends ObservableMonitor
{
	final SetupManager manager;

	GlobalUpgradeNotificationMonitor(SetupManager m)
	{
		super((byte) 0);
		manager = m;
	}

	@Override
	protected final void evaluate()
	{
		SetupManager mgr = manager;
		DataStore store = mgr.bbmModel;
		JSONObject globalData = store.getGlobal("upgradeNotification").getData();
		// optBoolean gives false when the key is missing or cannot be read as a boolean, so
		// showErrorFlag then becomes false instead of keeping its old value.
		Boolean showUpgrade = globalData.optBoolean("showNotification");
		BbmLog.logInfoMessage("SetupManager monitorGlobalUpgradeNotification - new state provided: " + showUpgrade);

		mgr.showErrorFlag.set(showUpgrade);
	}
}
