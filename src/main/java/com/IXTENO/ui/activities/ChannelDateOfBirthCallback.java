/*
 * Handles the action of the date-of-birth dialog by opening the screen tied to the slide-menu item
 * that raised it, either new channel creation or owner profile editing, and then dismissing that
 * dialog.
 */
package com.IXTENO.ui.activities;

import android.content.Intent;

import com.IXTENO.R;
import com.IXTENO.ui.dialogs.DateOfBirthDialog;
import com.IXTENO.ui.dialogs.DialogActionCallback;

final class ChannelDateOfBirthCallback implements DialogActionCallback {
	private final DateOfBirthDialog val$cancelDob2Dlg;
	private final int val$itemId;
	private final MainActivity activity;

	ChannelDateOfBirthCallback(MainActivity activity, int i, DateOfBirthDialog dateOfBirthDialog) {
		this.activity = activity;
		this.val$itemId = i;
		this.val$cancelDob2Dlg = dateOfBirthDialog;
	}

	@Override
	public final void onAction() {
		if (this.val$itemId == R.id.slide_menu_item_channels_create_channel) {
			this.activity.startActivity(new Intent(this.activity, NewChannelActivity.class));
		} else if (this.val$itemId == R.id.slide_menu_item_channels_edit_owner_profile) {
			this.activity.startActivity(new Intent(this.activity, ChannelOwnerProfileActivity.class));
		}
		// Dismissal runs for every item id, including ids that open no screen.
		this.val$cancelDob2Dlg.dismiss();
	}
}
