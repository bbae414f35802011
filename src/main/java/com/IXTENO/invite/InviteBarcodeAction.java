/*
 * Starts a barcode scan for the current user when chosen from the invite menu.
 */
package com.IXTENO.invite;

import com.IXTENO.Alaska;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

final class InviteBarcodeAction implements InviteMenuItemAction {
	final AddContactsFragment fragment;

	InviteBarcodeAction(AddContactsFragment addContactsFragment) {
		fragment = addContactsFragment;
	}

	@Override
	public final void runAction() {
		// Makes the same startBarcodeScan call as BarcodeScanClickListener, with 1000 and the
		// current user's URI.
		InviteManager.startBarcodeScan(fragment.getActivity(), 1000, Alaska.getMessageModel().getCurrentUserUri());
	}
}
