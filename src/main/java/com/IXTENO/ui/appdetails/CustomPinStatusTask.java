/*
 * Updates the subscription confirmation fragment from the message model. When subscribed, it
 * reloads the product by app id and refreshes the status. For an active, unexpired vanity pin
 * product it shows either the user URI as plain text or a blue underlined link to the pin screen,
 * and an expired product hides that text. When not subscribed, it shows the status container with
 * a progress bar and the restoring message.
 */
package com.IXTENO.ui.appdetails;

import android.text.TextUtils;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.async.ObservableMonitor;
import com.IXTENO.payment.Perk;
import com.IXTENO.payment.ProductLookup;

final class CustomPinStatusTask extends ObservableMonitor
{
	final SubscriptionConfirmFragment fragment;

	CustomPinStatusTask(SubscriptionConfirmFragment subscriptionconfirmfragment)
	{
		super((byte) 0);
		fragment = subscriptionconfirmfragment;
	}

	@Override
	protected final void evaluate()
	{
		if(Alaska.getMessageModel().isSubscribed())
		{
			fragment.subscription = ProductLookup.findProductInCatalog(fragment.appId);
			fragment.refreshSubscriptionStatus();
			if(fragment.subscription != null && fragment.subscription.active && fragment.appType == Perk.VANITY_PIN)
			{
				boolean flag;
				// The difference is in milliseconds. With expiry 1000 and now 1000 the difference
				// is 0, which counts as expired, so only a strictly later expiry keeps the text
				// shown.
				if(fragment.subscription.expiry - System.currentTimeMillis() <= 0L)
					flag = true;
				else
					flag = false;
				if(!flag)
				{
					// Visibility 0 is View.VISIBLE, and 8 further down is View.GONE.
					fragment.customizePinText.setVisibility(0);
					String s = Alaska.getMessageModel().getUserUri();
					if(TextUtils.isEmpty(s))
					{
						fragment.customizePinText.setText(fragment.getResources().getString(R.string.custom_pin_not_subscribed));
						// Flag 8 is Paint.UNDERLINE_TEXT_FLAG. It is OR-ed in, so the other flags
						// stay.
						fragment.customizePinText.setPaintFlags(8 | fragment.customizePinText.getPaintFlags());
						fragment.customizePinText.setTextColor(Alaska.getInstance().getResources().getColor(R.color.blue_link));
						// Only this branch attaches a click listener; the URI branch removes it by
						// passing null.
						fragment.customizePinText.setOnClickListener(new CustomPinClickListener(this));
					} else
					{
						fragment.customizePinText.setText(s);
						// Clearing paint flag 8 removes the underline set by the link branch and
						// keeps the other flags.
						fragment.customizePinText.setPaintFlags(~8 & fragment.customizePinText.getPaintFlags());
						fragment.customizePinText.setTextColor(Alaska.getInstance().getResources().getColor(R.color.owned_channels_lobby_stats_subscribers_color));
						fragment.customizePinText.setOnClickListener(null);
						return;
					}
				} else
				{
					fragment.customizePinText.setVisibility(8);
					return;
				}
			} else
			{
				return;
			}
		} else
		{
			// This branch leaves customizePinText unchanged.
			fragment.statusContainer.setVisibility(0);
			fragment.progressBar.setVisibility(0);
			fragment.statusContainer.setBackgroundColor(fragment.getResources().getColor(R.color.sticker_pack_installation_taking_longer_than_expected_background));
			fragment.infoText.setText(fragment.getResources().getString(R.string.subscriptions_restoring));
			return;
		}
	}
}
