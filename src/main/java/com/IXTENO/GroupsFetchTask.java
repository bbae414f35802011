/*
 * Derived value that reads the current value of the service layer's token source each time it is
 * computed.
 */
package com.IXTENO;

import com.IXTENO.async.DerivedValue;

final class GroupsFetchTask extends DerivedValue {
	
	final BbmService service;

	GroupsFetchTask(BbmService service)
    {
		super();
        this.service = service;
    }
    
    @Override
    protected final Object compute()
    {
        return BbmService.getServiceLayer(service).getTokenSource().getValue();
    }
}
