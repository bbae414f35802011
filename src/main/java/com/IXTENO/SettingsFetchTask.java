package com.IXTENO;

import com.IXTENO.async.DerivedValue;

final class SettingsFetchTask extends DerivedValue {

	final BbmService service;

	SettingsFetchTask(BbmService service1)
    {
		super();
        service = service1;
    }

    @Override
    protected final Object compute()
    {
        return BbmService.getServiceLayer(service).getStateSource().getValue();
    }

}
