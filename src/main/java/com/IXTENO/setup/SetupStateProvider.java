/*
 * Derived value whose compute returns the current value of SetupManager.stateHolder unchanged.
 */
package com.IXTENO.setup;

import com.IXTENO.async.DerivedValue;

final class SetupStateProvider extends DerivedValue
{
	final SetupManager manager;

	SetupStateProvider(SetupManager m)
	{
		super();
		manager = m;
	}

	@Override
	protected final Object compute()
	{
		return manager.stateHolder.getValue();
	}
}
