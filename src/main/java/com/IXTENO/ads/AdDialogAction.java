/*
 * Callback for the date-of-birth dialog that handleAdView shows when channel status is not
 * enabled. It joins the ad's channel through joinAdChannel, using the stored context and activity,
 * then dismisses the dialog.
 */
package com.IXTENO.ads;

import android.app.Activity;

import com.IXTENO.ui.dialogs.DateOfBirthDialog;
import com.IXTENO.ui.dialogs.DialogActionCallback;

final class AdDialogAction implements DialogActionCallback {
    
	final AdItem ad;
	final AdContext context;
	final Activity activity;
	final DateOfBirthDialog dialog;
	
	AdDialogAction(AdItem ad, AdContext context, Activity activity, DateOfBirthDialog dialog) {
		this.ad = ad;
		this.context = context;
		this.activity = activity;
		this.dialog = dialog;
	}
	
    @Override
    public final void onAction() {
		// Attempt to join the channel
		AdUtils.joinAdChannel(ad.channelUri, ad.id, context, activity);
		
		// Now we close the dialog
		dialog.dismiss();
    }
}
