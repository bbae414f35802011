/*
 * On each evaluation, calls SetupManager.getActiveScreen and discards the returned value.
 */
package com.IXTENO.setup;

import com.IXTENO.async.ObservableMonitor;

final class ManagerRefreshTask extends ObservableMonitor
{
	final SetupManager manager;

	ManagerRefreshTask(SetupManager m)
	{
		super((byte) 0);
		manager = m;
	}

	@Override
	protected final void evaluate()
	{
		manager.getActiveScreen();
	}

}
