/*
 * Builds the invite menu on each click and shows it over the hosting activity. Barcode, PIN and
 * email entries are always added, in that order. An SMS entry follows when
 * InviteManager.sendSmsInvite returns true, and an NFC entry when the device reports NFC, so the
 * menu holds three to five entries. Each entry pairs a string and an icon with an action that
 * keeps the fragment.
 */
package com.IXTENO.invite;

import android.content.pm.PackageManager;
import android.view.View;

import com.IXTENO.Alaska;
import com.IXTENO.R;
import com.IXTENO.ui.dialogs.InviteMenuItem;

import java.util.ArrayList;
import java.util.List;

final class InviteMenuClickListener implements View.OnClickListener {
	final AddContactsFragment fragment;

	InviteMenuClickListener(AddContactsFragment addContactsFragment) {
		fragment = addContactsFragment;
	}

	@Override
	public final void onClick(View view) {
		// A new list is built on every click, so the optional entries follow the activity and
		// device at that moment.
		List<InviteMenuItem> invitemenuitemList = new ArrayList<InviteMenuItem>();
		invitemenuitemList.add(new InviteMenuItem(
				R.string.invite_menu_invite_barcode,
				R.drawable.invite_by_barcode, new InviteBarcodeAction(fragment)));
		invitemenuitemList.add(new InviteMenuItem(
				R.string.invite_menu_invite_pin, R.drawable.invite_by_pin,
				new InvitePinAction(fragment)));
		invitemenuitemList.add(new InviteMenuItem(
				R.string.invite_menu_invite_email,
				R.drawable.invite_by_email,
				new OpenFriendsAction(fragment)));

		// The SMS entry depends on what sendSmsInvite returns for the activity.
		if (InviteManager.sendSmsInvite(fragment.getActivity())) {
			invitemenuitemList.add(new InviteMenuItem(
					R.string.invite_menu_invite_sms,
					R.drawable.invite_by_sms,
					new ShowInviteDialogAction(fragment)));
		}

		PackageManager pm = fragment.getActivity().getPackageManager();
		// The NFC entry's action is ShowContactPickerAction and is offered only when the package
		// manager reports FEATURE_NFC.
		if (pm.hasSystemFeature(PackageManager.FEATURE_NFC)) {
			invitemenuitemList.add(new InviteMenuItem(
					R.string.invite_menu_invite_nfc,
					R.drawable.invite_by_nfc,
					new ShowContactPickerAction(fragment)));
		}

		InviteManager.getInstance(Alaska.getInstance());
		InviteManager.showInviteMenu(fragment.getActivity(),
				invitemenuitemList);
	}
}
