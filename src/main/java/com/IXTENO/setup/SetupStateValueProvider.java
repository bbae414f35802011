/*
 * Derived value returning SetupManager.bbidText, which GlobalSetupStateMonitor fills from the
 * setupState global.
 */
package com.IXTENO.setup;

import com.IXTENO.async.DerivedValue;

final class SetupStateValueProvider extends DerivedValue
{
	final SetupManager manager;

	SetupStateValueProvider(SetupManager m)
	{
		super();
		manager = m;
	}

	@Override
	protected final Object compute()
	{
		return (manager.bbidText.getValue());
	}
}
