package com.IXTENO;

import com.IXTENO.async.DerivedValue;
import com.IXTENO.nativeservice.RetryCounter;

final class GroupsFetchTask extends DerivedValue {
	
	final BbmService service;

	GroupsFetchTask(BbmService service1)
    {
		super();
        service = service1;
    }
    
    @Override
    protected final Object compute()
    {
        return (RetryCounter) BbmService.getServiceLayer(service).getTokenSource().getValue();
    }
}
