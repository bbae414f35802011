/*
 * Derived value returning SetupManager.setupText, which GlobalBbidStateMonitor fills from the
 * bbidState credentials entry.
 */
package com.IXTENO.setup;

import com.IXTENO.async.DerivedValue;

final class SetupStatusProvider extends DerivedValue
{
	final SetupManager manager;

	SetupStatusProvider(SetupManager m)
	{
		super();
		manager = m;
	}

	@Override
	protected final Object compute()
	{
		return (manager.setupText.getValue());
	}
}
