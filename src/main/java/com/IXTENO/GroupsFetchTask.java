package com.IXTENO;

import com.IXTENO.async.DerivedValue;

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
        return BbmService.getServiceLayer(service).getTokenSource().getValue();
    }
}
