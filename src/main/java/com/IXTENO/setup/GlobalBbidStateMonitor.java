/*
 * Reads the "credentials" entry of the core's global bbidState and copies it into setupText on
 * every evaluation. While authorized, it fills manager.credentials once with the first value other
 * than "" or "Unknown".
 */
package com.IXTENO.setup;

import com.IXTENO.BbmLog;
import com.IXTENO.model.DataStore;
import com.IXTENO.nativeservice.AuthStatus;
import com.IXTENO.async.ObservableMonitor;

import org.json.JSONObject;

final class GlobalBbidStateMonitor extends ObservableMonitor
{
	final SetupManager manager;

	GlobalBbidStateMonitor(SetupManager m)
	{
		super((byte) 0);
		manager = m;
	}

	@Override
	protected final void evaluate()
	{
		SetupManager mgr = manager;
		DataStore store = mgr.bbmModel;
		JSONObject globalData = store.getGlobal("bbidState").getData();
		// optString yields "" when the key is absent; storing that into credentials leaves it
		// empty, so a later value can still fill it.
		String setupState = globalData.optString("credentials");
		BbmLog.logInfoMessage("SetupManager monitorGlobalBbidState - new state provided: " + setupState);

		/*
		 * Once authorized, keep the first known credentials state.
		 */
		if (mgr.context.getListenerDelegate() == AuthStatus.AUTHORIZED)
			if (mgr.credentials.getValue().isEmpty() && !setupState.equals("Unknown"))
				mgr.credentials.set(setupState);

		mgr.setupText.set(setupState);
	}
}
