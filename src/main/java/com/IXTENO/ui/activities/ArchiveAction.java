/*
 * Invite menu action that, when run, calls InviteManager.openTapToInvite with the main activity it
 * was built with.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

final class ArchiveAction implements InviteMenuItemAction
{
    final MainActivity activity;
    
    ArchiveAction(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void runAction()
    {
        InviteManager.openTapToInvite(this.activity);
    }
}
