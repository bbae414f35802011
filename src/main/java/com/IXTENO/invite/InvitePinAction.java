/*
 * Opens the invite screen for the hosting activity when chosen from the invite menu.
 */
package com.IXTENO.invite;

import com.IXTENO.ui.dialogs.InviteMenuItemAction;

final class InvitePinAction implements InviteMenuItemAction {
	final AddContactsFragment fragment;

	InvitePinAction(AddContactsFragment addContactsFragment) {
		fragment = addContactsFragment;
	}

	@Override
	public final void runAction() {
		InviteManager.openInviteScreen(fragment.getActivity());
	}
}
