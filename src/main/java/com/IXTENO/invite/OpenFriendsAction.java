/*
 * Menu action that runs InviteManager.syncContacts on the instance obtained for the application
 * object, independent of which fragment created it.
 */
package com.IXTENO.invite;

import com.IXTENO.Alaska;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

final class OpenFriendsAction implements InviteMenuItemAction
{
    final AddContactsFragment fragment;

    OpenFriendsAction(AddContactsFragment fragment)
    {

        this.fragment = fragment;
    }

    @Override
    public void runAction()
    {
        InviteManager inviteManager = InviteManager.getInstance(Alaska.getInstance());
        fragment.getActivity();
        inviteManager.syncContacts();
    }
}
