/*
 * Watches the shared contact cache and compares its BBID credentials with the copy kept in
 * SetupManager.contactManager. When they differ, it logs what changed and stores the new copy. If
 * the new data is complete and differs from the old copy, it hands a credentials request with
 * ecoId, token and pin to the model. The stored copy is replaced on every detected change,
 * complete or not, so each later evaluation compares against the latest state.
 */
package com.IXTENO.setup;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.BbidCredentialsRequest;
import com.IXTENO.model.BbmdsModel;
import com.IXTENO.model.DataStore;
import com.IXTENO.nativeservice.ShuntState;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.ObjectEquality;

final class BbidCredentialsMonitor extends ObservableMonitor
{
	final SetupManager manager;

	BbidCredentialsMonitor(SetupManager m)
	{
		super((byte) 0);
		manager = m;
	}

	@Override
	protected final void evaluate()
	{
		SetupManager mgr = manager;
		ShuntState contactCache = Alaska.getContactCache();

		boolean needsReporting = false;
		BbmLog.logInfoMessage("SetupManager monitorBbidCredentials - " +
				"BBID credentials provided " +
				((contactCache.token.isEmpty()) ? "" : "Token known ") +
				((contactCache.ecoId.isEmpty()) ? "" : "Id known ") +
				((contactCache.pin.isEmpty()) ? "" : "Pin Known ") +
				"all data provided " + contactCache.isComplete());

		if (!ObjectEquality.areEqual(mgr.contactManager, contactCache))
		{
			StringBuilder message = new StringBuilder();

			// Each flag is either "" or "not " and is spliced into the log text; for example, a
			// non-empty new ecoId gives "ecoId is not empty".
			String dataEmpty = (contactCache.ecoId.isEmpty()) ? "" : "not ";
			String cacheEmpty = (mgr.contactManager.ecoId.isEmpty()) ? "" : "not ";
			String dataNotChanged = (mgr.contactManager.ecoId.equals(contactCache.ecoId)) ? "not " : "";
			String cacheNotChanged = (mgr.contactManager.token.equals(contactCache.token)) ? "not " : "";
			String tokenEmpty = (contactCache.token.isEmpty()) ? "" : "not ";
			String tokenCacheEmpty = (mgr.contactManager.token.isEmpty()) ? "" : "not ";

			message.append("SetupManager monitorBbidCredentials - BBID credentials changed. ");
			message.append("ecoId is " + dataEmpty + "empty (was " + cacheEmpty + "empty) data has " + dataNotChanged + "changed;");
			message.append("token is " + tokenEmpty + "empty (was " + tokenCacheEmpty + "empty) data has " + cacheNotChanged + "changed;");
			message.append("pin is " + contactCache.pin + "(was " + mgr.contactManager.pin + ")");
			String messageString = message.toString();
			BbmLog.logInfoMessage(messageString);

			if (contactCache.isComplete())
			{
				ShuntState oldData = mgr.contactManager;
				// The last term forces a report after an incomplete copy. A cache first seen
				// without a token is stored without a report, and the next complete cache is then
				// reported.
				boolean dataChanged = !contactCache.ecoId.equals(oldData.ecoId) || !contactCache.token.equals(oldData.token) || !contactCache.pin.equals(oldData.pin)
						|| !oldData.isComplete();
				if (dataChanged)
				{
					BbmLog.logInfoMessage("SetupManager monitorBbidCredentials - Will tell bbmcore current BBID credentials since they have changed");
					needsReporting = true;
				}
			}
			mgr.contactManager = contactCache;
		}
		else
			BbmLog.logInfoMessage("SetupManager monitorBbidCredentials - No change in BBID credentials");

		if (needsReporting)
		{
			BbmLog.logInfoMessage("SetupManager monitorBbidCredentials - Sending current BBID credentials to core");
			DataStore bbm = mgr.bbmModel;
			BbidCredentialsRequest request = new BbidCredentialsRequest(mgr.contactManager.ecoId, mgr.contactManager.token);
			// The result of withPin replaces the request, so the object passed to evict carries
			// the pin.
			request = request.withPin(mgr.contactManager.pin);
			((BbmdsModel) bbm).evict(request);
		}
	}
}
