/*
 * Binder returned to in-process clients, giving them the BbmService instance directly.
 */
package com.IXTENO;

import android.os.Binder;

public final class AlaskaBinder extends Binder
{
	public final BbmService service;

	public AlaskaBinder(BbmService service)
	{
		super();
		this.service = service;
	}

}
