package com.IXTENO.setup;

import com.IXTENO.async.DerivedValue;

final class UpgradeNotificationProvider extends DerivedValue
{
	final SetupManager manager;

	UpgradeNotificationProvider(SetupManager m)
	{
		super();
		manager = m;
	}

	@Override
	protected final Object compute()
	{
		// Mirrors showErrorFlag, which is set from the upgradeNotification global.
		return manager.showErrorFlag.getValue();
	}
}
