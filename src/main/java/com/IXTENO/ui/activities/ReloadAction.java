/*
 * Invite menu action that, when run, opens the invite screen from the main activity.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.invite.InviteManager;
import com.IXTENO.ui.dialogs.InviteMenuItemAction;

final class ReloadAction
    implements InviteMenuItemAction
{
    /**
     * Activity that the invite screen is launched from.
     */
    final MainActivity mainActivity;

    ReloadAction(MainActivity mainActivity)
    {
        super();
        this.mainActivity = mainActivity;
    }

    @Override
    public final void runAction()
    {
        InviteManager.openInviteScreen(mainActivity);
    }
}
