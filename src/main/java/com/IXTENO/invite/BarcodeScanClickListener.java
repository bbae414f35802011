/*
 * Starts a barcode scan for the current user when its view is clicked.
 */
package com.IXTENO.invite;

import android.view.View;

import com.IXTENO.Alaska;

final class BarcodeScanClickListener implements View.OnClickListener {
	final AddContactsFragment fragment;

	BarcodeScanClickListener(AddContactsFragment addContactsFragment) {
		fragment = addContactsFragment;
	}
	
	@Override
	public final void onClick(View view) {
		// Passes the hosting activity, the constant 1000 and the current user's URI to
		// InviteManager.startBarcodeScan.
		InviteManager.startBarcodeScan(fragment.getActivity(),
				1000, Alaska
						.getMessageModel().getCurrentUserUri());
	}
}
