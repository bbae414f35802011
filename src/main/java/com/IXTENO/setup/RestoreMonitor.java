/*
 * Decides when to tell the core to skip setup. It acts only once the current user is loaded, both
 * status strings are non-empty and the contact cache is complete. It then looks for a verified
 * BBID with setup not requested, cancels the skip on any setup error, and sets a display name
 * before passing a SetupSkipCommand. setupSkipSent keeps a skip from being sent twice in a row.
 */
package com.IXTENO.setup;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.SetupSkipCommand;
import com.IXTENO.nativeservice.ShuntState;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.util.TriState;
import com.garrobex.ids.IDS;

import java.util.List;

final class RestoreMonitor extends ObservableMonitor
{
	final SetupManager manager;

	/**
	 * Holds the last skip decision. It is updated only when the readiness check passes, so
	 * evaluations that are still waiting keep the old value.
	 */
	boolean setupSkipSent = false;

	RestoreMonitor(SetupManager m)
	{
		super((byte) 0);
		manager = m;
	}

	@Override
	protected final void evaluate()
	{
		SetupManager mgr = manager;
		String bbidStatus = mgr.credentialsCallback.getValue();
		String setupStatus = mgr.setupStateCallback.getValue();
		ShuntState contactCache = Alaska.getContactCache();

		ContactProfile profile = mgr.bbmModel.getCurrentUser();
		// Compared against profile.pins below.
		String pin = mgr.bbmModel.getPersonalMessage();

		if ((profile.state == TriState.YES) && !bbidStatus.isEmpty() && !setupStatus.isEmpty() && contactCache.isComplete())
		{
			// Check setup skip
			boolean setupSkipped = false;
			List<String> pins = profile.pins;
			if (bbidStatus.equalsIgnoreCase("Verified") && setupStatus.equalsIgnoreCase("NotRequested"))
			{
				// An empty pin list marks a new user, which the attribution registration reports.
				if (pins.size() == 0)
				{
					// Runs on every evaluation that meets these conditions, independent of
					// setupSkipSent.
					Alaska.getSettings().setNewUserAttribution();
				}
				// Skip setup when no pins are known or our pin is among them
				if (pins.size() == 0 || pins.contains(pin))
				{
					BbmLog.logInfoMessage("SetupManager RestoreMonitor - detected bbmcore requires setupSkip");
					setupSkipped = true;
				}
			}

			// A setup error cancels any skip found above.
			if (mgr.bbmModel.getSetupState().isPresent())
			{
				BbmLog.logInfoMessage("SetupManager RestoreMonitor - will not tell bbmcore setupSkip - error detected");
				setupSkipped = false;
			}

			if (setupSkipped && !setupSkipSent)
			{
				BbmLog.logInfoMessage("SetupManager RestoreMonitor - will tell bbmcore setupSkip");

				// When IDS has no name, the fallback order is the trimmed first and last names
				// joined by a space, then either name alone, then the screen name, then the
				// cache's pin.
				String displayName = IDS.ids_get_bbmdn();
				if (displayName == null)
				{
					String fName = contactCache.firstName.trim();
					String lName = contactCache.lastName.trim();
					if (!fName.isEmpty() && !lName.isEmpty())
						displayName = String.format("%s %s", fName, lName);
					else if (!fName.isEmpty())
						displayName = fName;
					else if (!lName.isEmpty())
						displayName = lName;
					else
					{
						String sName = contactCache.screenName.trim();
						if (sName.isEmpty())
							displayName = contactCache.pin;
						else
							displayName = sName;
					}
				}
				Alaska.getMessageModel().setDisplayName(displayName);

				Alaska.getMessageModel().evict(new SetupSkipCommand());
				BbmLog.logInfoMessage("SetupManager RestoreMonitor - sent setupSkip to core");
			}
			// A true value after a send blocks a repeat. When a later evaluation finds no skip,
			// the flag resets, so a skip can be sent again.
			setupSkipSent = setupSkipped;
		}
	}
}
