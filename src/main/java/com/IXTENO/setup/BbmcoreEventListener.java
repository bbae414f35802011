/*
 * Listens to core messages and, on one of type "goAway", has SetupManager clear all its data;
 * connection events are ignored.
 */
package com.IXTENO.setup;

import com.IXTENO.BbmLog;
import com.IXTENO.nativeservice.ShuntListener;
import com.IXTENO.nativeservice.ShuntMessage;

final class BbmcoreEventListener implements ShuntListener
{
	final SetupManager manager;

	private BbmcoreEventListener(SetupManager m)
	{
		manager = m;
	}

	/**
	 * The byte argument is ignored; this only delegates.
	 */
	BbmcoreEventListener(SetupManager m, byte unused)
	{
		this(m);
	}

	@Override
	public final void onConnected()
	{
	}

	@Override
	public final void onMessage(ShuntMessage msg)
	{
		if (msg.type.equals("goAway"))
		{
			BbmLog.logInfoMessage("SetupManager goAway received from Bbmcore");
			manager.clearAllData();
		}
	}
}
