/*
 * Checks the current user's vanity pin while a subscription is confirmed and opens the custom pin
 * screen when no pin is set. launchInAppUpgrade returns false while the user record is not in the
 * YES state or the entitlement is restoring. Otherwise it returns true, whether or not the screen
 * was opened.
 */
package com.IXTENO.ui.appdetails;

import android.content.Intent;
import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.BbmLog;
import com.IXTENO.async.AutoMonitor;
import com.IXTENO.model.ContactProfile;
import com.IXTENO.model.EntitlementStatus;
import com.IXTENO.ui.activities.CustomPinSubscriptionActivity;
import com.IXTENO.util.TriState;

final class CustomPinCheck extends AutoMonitor
{
	final SubscriptionConfirmFragment fragment;

	CustomPinCheck(SubscriptionConfirmFragment subscriptionconfirmfragment)
	{
		fragment = subscriptionconfirmfragment;
	}

	@Override
	protected final boolean launchInAppUpgrade()
	{
		boolean flag = false;
		ContactProfile contactprofile = Alaska.getMessageModel().getCurrentUser();
		EntitlementStatus entitlementstatus = Alaska.getMessageModel().getVanityPinEntitlement();
		if(TriState.YES != contactprofile.state)
		{
			BbmLog.logDebugMessage("App Confirmation - checking custom pin user setting - pending");
		} else
		{
			if(EntitlementStatus.RESTORING == entitlementstatus)
			{
				BbmLog.logDebugMessage("App Confirmation - checking custom pin user setting - restoring");
				return false;
			}
			// A null or empty pin opens CustomPinSubscriptionActivity. A set pin still returns
			// true, without opening anything.
			if(TextUtils.isEmpty(contactprofile.vanityPin))
			{
				BbmLog.logDebugMessage("App Confirmation - checking custom pin user setting - not set");
				Intent intent = new Intent(fragment.getActivity(), CustomPinSubscriptionActivity.class);
				fragment.startActivity(intent);
			}
			flag = true;
		}
		return flag;
	}
}
