/*
 * Derived value that reads the current value of the service layer's state source each time it is
 * computed.
 */
package com.IXTENO;

import com.IXTENO.async.DerivedValue;

final class SettingsFetchTask extends DerivedValue {

	final BbmService service;

	SettingsFetchTask(BbmService service)
    {
		super();
        this.service = service;
    }

    @Override
    protected final Object compute()
    {
        return BbmService.getServiceLayer(service).getStateSource().getValue();
    }

}
