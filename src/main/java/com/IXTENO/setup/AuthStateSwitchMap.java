/*
 * Builds a lookup from each AuthStatus ordinal to a case number, 1 for NOT_AUTHORIZED through 4
 * for PENDING; any other constant, such as AUTHORIZED, keeps 0.
 */
package com.IXTENO.setup;

import com.IXTENO.nativeservice.AuthStatus;

final class AuthStateSwitchMap
{
	static final int[] $SwitchMap$com$IXTENO$nativeservice$AuthStatus = new int[AuthStatus.values().length];

	static
	{
		try
		{
			// Each store has its own try block, so a constant absent at run time only leaves its
			// slot at 0.
			$SwitchMap$com$IXTENO$nativeservice$AuthStatus[AuthStatus.NOT_AUTHORIZED.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$IXTENO$nativeservice$AuthStatus[AuthStatus.NO_USER_ACCOUNT.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$IXTENO$nativeservice$AuthStatus[AuthStatus.UNKNOWN.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$IXTENO$nativeservice$AuthStatus[AuthStatus.PENDING.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
