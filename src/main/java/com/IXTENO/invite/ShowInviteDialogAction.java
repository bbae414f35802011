/*
 * Menu action that starts SMS invites through the application's InviteManager from the fragment's
 * activity. It passes a null recipient list typed as List<String>.
 */
package com.IXTENO.invite;

import com.IXTENO.Alaska;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

import java.util.List;

final class ShowInviteDialogAction implements InviteMenuItemAction
{
    final AddContactsFragment fragment;

    ShowInviteDialogAction(AddContactsFragment fragment)
    {

        this.fragment = fragment;
    }

    @Override
    public void runAction()
    {
        Alaska alaska = Alaska.getInstance();
        InviteManager inviteManager = InviteManager.getInstance(alaska);

        inviteManager.sendSmsInvites(fragment.getActivity(), (List<String>) null);
    }
}
