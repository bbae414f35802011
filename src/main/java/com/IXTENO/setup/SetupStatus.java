/*
 * Value pairing a setup screen with an error state that starts as NoError; equality and hash both
 * cover the two fields.
 */
package com.IXTENO.setup;

import com.IXTENO.SetupStateError;

public final class SetupStatus
{
	public final SetupScreen screen;
	SetupStateError errorState = SetupStateError.NoError;

	public SetupStatus(SetupScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// A null field hashes as 0.
		result = prime * result + ((screen == null) ? 0 : screen.hashCode());
		result = prime * result + ((errorState == null) ? 0 : errorState.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj)
	{
		boolean result = true;
		if (this != obj)
		{
			if ((obj == null) || (getClass() != obj.getClass()))
				result = false;
			else
			{
				SetupStatus other = (SetupStatus)obj;
				// Both fields compare by identity, so two statuses are equal only when they share
				// the same screen and error objects.
				if (errorState != other.errorState || screen != other.screen)
					result = false;
			}
		}
		return result;
	}
}
