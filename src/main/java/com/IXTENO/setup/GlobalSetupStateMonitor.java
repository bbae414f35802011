/*
 * Copies the "state" entry of the core's global setupState into SetupManager.bbidText on each
 * evaluation, logging it first.
 */
package com.IXTENO.setup;

import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.async.ObservableMonitor;

import org.json.JSONObject;

final class GlobalSetupStateMonitor extends ObservableMonitor
{
	final SetupManager manager;

	GlobalSetupStateMonitor(SetupManager m)
	{
		super((byte) 0);
		manager = m;
	}

	@Override
	protected final void evaluate()
	{
		SetupManager mgr = manager;
		DataStore store = mgr.bbmModel;
		JSONObject globalData = store.getGlobal("setupState").getData();
		// optString yields "" when the key is absent, so bbidText is then set to the empty string.
		String setupState = globalData.optString("state");
		BbmLog.logInfoMessage("SetupManager monitorGlobalSetupState - new state provided: " + setupState);

		mgr.bbidText.set(setupState);
	}
}
