/*
 * Menu action that opens the tap-to-invite screen from the hosting fragment's activity through
 * InviteManager.openTapToInvite.
 */
package com.IXTENO.invite;

import com.IXTENO.ui.dialogs.InviteMenuItemAction;

final class ShowContactPickerAction implements InviteMenuItemAction
{
    final AddContactsFragment fragment;

    ShowContactPickerAction(AddContactsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void runAction()
    {
        InviteManager.openTapToInvite(fragment.getActivity());
    }
}
